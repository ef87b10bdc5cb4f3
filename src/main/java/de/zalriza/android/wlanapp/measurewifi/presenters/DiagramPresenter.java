/*
 * Holds the chart row of a measurement report. The measurement to plot is fixed at construction.
 * Each bind feeds that measurement into the given chart view model, attaches the model to the
 * binding and applies it at once.
 */
package de.zalriza.android.wlanapp.measurewifi.presenters;

import com.github.mikephil.charting.charts.CombinedChart;

import de.zalriza.android.wlanapp.databinding.ChartItemBinding;
import de.zalriza.android.wlanapp.measurewifi.models.measurement.MeasurementAggregate;
import de.zalriza.android.wlanapp.measurewifi.report.ReportFormatter;
import de.zalriza.android.wlanapp.measurewifi.viewmodels.CombinedChartViewModel;
import de.zalriza.fundamentals.images.BaseViewHolder;

public class DiagramPresenter extends BaseViewHolder<CombinedChartViewModel> {

    private final MeasurementAggregate viewModelSource;
    private final ChartItemBinding binding;

    public DiagramPresenter(ChartItemBinding binding, MeasurementAggregate measurement) {
        // Reports the DIAGRAM ordinal of ReportFormatter.ItemType as its view type.
        super(binding.getRoot(), ReportFormatter.ItemType.DIAGRAM.ordinal());
        this.viewModelSource = measurement;
        this.binding = binding;
    }

    @Override
    public void bind(CombinedChartViewModel viewModel) {
        viewModel.updateChart(viewModelSource);
        binding.setViewModel(viewModel);
        // Applies the bound values now instead of on the next frame.
        binding.executePendingBindings();
    }

    /**
     * Exposes the chart view held by the binding.
     */
    public CombinedChart getChart() {
        return binding.chart;
    }
}
