/*
 * Turns a list of sample aggregates into entries for the combined chart. Each aggregate gets one
 * dBm-axis point and one speed point. Bar entries mark network changes or a switch into the 5 GHz
 * band. Everything is computed once in the constructor, and the build methods only wrap the stored
 * lists in data sets styled by MeasureChartBase. Each point carries a marker whose label numbers
 * the samples the aggregate covers. The change-label string collects period IDs, which
 * WifiChartController compares between updates.
 */
package de.zalriza.android.wlanapp.measurewifi.chart;

import android.content.Context;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.measurewifi.models.MeasuringSampleAggregate;
import de.zalriza.android.wlanapp.measurewifi.models.MeasuringPeriod;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

class AggregateMeasureChart extends MeasureChartBase {
    private List<Entry> dbmEntries;
    private List<Entry> speedEntries;
    private List<BarEntry> changeEntries;
    private String changeLabels;

    AggregateMeasureChart(CombinedChart chart, Context context, List<MeasuringSampleAggregate> aggregatedData, int sampleCount) {
        super(chart, context);

        dbmEntries = new ArrayList<>();
        speedEntries = new ArrayList<>();
        changeEntries = new ArrayList<>();
        changeLabels = "";

        // entry numbering starts after the samples that are not part of the aggregates
        int paddingCounter = 0;
        for (MeasuringSampleAggregate aggregate : aggregatedData) {
            paddingCounter += aggregate.getCount();
        }
        // Numbering starts after the samples not covered by aggregates. Example: sampleCount 50
        // with aggregate counts summing to 45 leaves 5, so a first single-sample aggregate is
        // labelled "6".
        paddingCounter = sampleCount - paddingCounter;

        // The list must not be empty, since get(0) throws. The first aggregate starts with
        // lastFiveGhz set to its own band and so gets no break marker.
        boolean lastFiveGhz = aggregatedData.get(0).is5GHz();
        StringBuilder changeLabelBuilder = new StringBuilder();
        LinkedHashSet<Long> lastAggregateIds = null;

        for (int currentIndex = 0; currentIndex < aggregatedData.size(); currentIndex++) {
            MeasuringSampleAggregate aggregate = aggregatedData.get(currentIndex);

            // A multi-period aggregate gets a labelled bar. Its summary is built against the
            // previous aggregate's period IDs, which are null for the first aggregate. The ID of
            // its last period is recorded in the change labels.
            if (aggregate.hasMultiplePeriods()) {
                MeasuringPeriod entry = aggregate.getSamples().get(aggregate.getSamples().size() - 1);
                changeLabelBuilder.append(entry.getPeriodId()).append(',');
                ChartMarker marker = newLabelMarker(
                        MeasuringSampleAggregate.buildSummary(context, aggregate.getSamples(), lastAggregateIds));
                this.changeEntries.add(new BarEntry(currentIndex, 0, marker));
            } else if (aggregate.is5GHz() && !lastFiveGhz) {
                ChartMarker marker = newBreakMarker();
                this.changeEntries.add(new BarEntry(currentIndex, 0, marker));
            }

            String entryCounterText = "";
            int numberOfSignals = aggregate.getCount();

            if (numberOfSignals == 1) {
                paddingCounter++;
                entryCounterText = String.valueOf(paddingCounter);
            } else if (numberOfSignals > 1) {
                paddingCounter++;
                // The compound assignment moves the counter to the last sample of the range.
                // Example: counter 5 and a count of 3 gives "6-8" and leaves the counter at 8. A
                // count of zero leaves the text empty and the counter unchanged.
                entryCounterText = paddingCounter + "-" + ((paddingCounter += numberOfSignals - 1));
            }

            ChartMarker marker = newMarker(entryCounterText, aggregate.isPeriodChanged());

            dbmEntries.add(new Entry(currentIndex, clampDbm(aggregate.getLinkSpeed()), marker));
            speedEntries.add(new Entry(currentIndex, aggregate.getBandwidth(), marker));

            lastFiveGhz = aggregate.is5GHz();
            // These two values feed the next iteration's band check and summary.
            lastAggregateIds = aggregate.getPeriodIds();
        }

        int length = changeLabelBuilder.length();
        // Drops the trailing comma, so IDs 12 and 15 give "12,15". With no labelled bars the
        // string stays empty.
        if (length > 0) {
            changeLabelBuilder.deleteCharAt(length - 1);
        }

        changeLabels = changeLabelBuilder.toString();
    }

    @Override
    String getChangeLabels() {
        return changeLabels;
    }

    @Override
    public ILineDataSet buildDbmDataSet() {
        return createAxisLineSet("DBM DATA", R.color.chart_dbm_line, R.color.chart_dbm_fill, dbmEntries, true);
    }

    @Override
    public ILineDataSet buildSpeedDataSet() {
        return createLineSet("SPEED DATA", R.color.chart_speed_line_5ghz, R.color.chart_speed_fill, speedEntries, false);
    }

    @Override
    public IBarDataSet buildChangeDataSet() {
        return createBarSet("NETWORK CHANGES", changeEntries);
    }
}
