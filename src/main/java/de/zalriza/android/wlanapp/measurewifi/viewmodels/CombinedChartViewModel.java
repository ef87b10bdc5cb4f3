package de.zalriza.android.wlanapp.measurewifi.viewmodels;

import android.databinding.BaseObservable;

import com.github.mikephil.charting.charts.CombinedChart;

import de.zalriza.android.wlanapp.measurewifi.chart.WifiChartController;
import de.zalriza.android.wlanapp.measurewifi.models.measurement.MeasurementAggregate;

/**
 * Fills a combined chart with the provided data.
 */
public class CombinedChartViewModel extends BaseObservable {

    private final CombinedChart chart;
    private final WifiChartController renderer;

    /**
     * Constructor
     * @param chart the chart to render
     */
    public CombinedChartViewModel(CombinedChart chart) {
        this.chart = chart;
        this.renderer = new WifiChartController(this.chart.getContext(), this.chart);
        renderer.initChart(1);
    }

    /**
     * Updates the chart with new WiFi data.
     * @param dataset New WiFi data
     */
    public void updateChart(MeasurementAggregate dataset) {

        // dataset must not be null and must carry a measurement for the duration lookup.
        renderer.setAggregation(dataset);
        renderer.setRightAxisMaximum(roundToStep(dataset.getMaxValue()));
        renderer.setXAxisLabels(dataset.getTimeLabels(), dataset.getMeasurement().getDuration());
        chart.notifyDataSetChanged();
    }

    /**
     * Round the given maximum chart value up to a multiple of 50.
     * @param yMax maximum chart y value
     */
    private float roundToStep(float yMax) {
        // Example: 123 becomes 150, while 150 stays 150.
        return (float)(Math.ceil(yMax / 50f) * 50);
    }

}
