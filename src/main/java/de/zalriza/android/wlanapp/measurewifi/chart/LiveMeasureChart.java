/*
 * Builds the live chart entries by handing a MeasurementAggregate an exporter whose callbacks fill
 * the dBm, speed and change-bar lists. Each aggregate row becomes one point, at an x position that
 * rises by one per row. The period and separator callbacks place their bars at the position of the
 * next row. end() finishes the comma-separated period-ID string, so the change labels are complete
 * only after exportTo returns. The build methods then wrap the lists in styled data sets.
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
import de.zalriza.android.wlanapp.measurewifi.models.measurement.MeasurementAggregate;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

class LiveMeasureChart extends MeasureChartBase {
    private final List<Entry> dbmEntries;
    private final List<Entry> speedEntries;
    private final List<BarEntry> changeEntries;
    private String changeLabels;

    LiveMeasureChart(CombinedChart chart, Context context, MeasurementAggregate samples) {
        super(chart, context);
        dbmEntries = new ArrayList<>();
        speedEntries = new ArrayList<>();
        changeEntries = new ArrayList<>();
        changeLabels = "";
        samples.exportTo(new MeasurementAggregate.NoOpExporter() {
            // counter is the x position of the next row. padding is the number of the last sample
            // labelled so far.
            int counter = 0;
            int padding = 0;
            StringBuilder changeLabelBuilder = new StringBuilder();
            boolean previousBreak = false;

            @Override
            public void writeMeasuringPeriods(List<MeasuringPeriod> periods, Set<Long> aggregateIds) {
                // The period list must not be empty, since its last element is read. That
                // element's period ID is added to the change labels.
                MeasuringPeriod lastEntry = periods.get(periods.size() - 1);
                changeLabelBuilder.append(lastEntry.getPeriodId()).append(',');
                MeasureChartBase.ChartMarker marker = newLabelMarker(
                        MeasuringSampleAggregate.buildSummary(context, periods, aggregateIds));
                changeEntries.add(new BarEntry(counter, 0, marker));
            }

            @Override
            public void writeSeparator() {
                // A separator is dropped right after another separator, or after a row that
                // reported periodChanged, so one spot never gets two break bars.
                if (!previousBreak) {
                    MeasureChartBase.ChartMarker marker = newBreakMarker();
                    changeEntries.add(new BarEntry(this.counter, 0, marker));
                    this.previousBreak = true;
                }
            }

            @Override
            public void writeAggregateRow(int linkSpeed, boolean is5Ghz, float bandwidth, int numberOfSignals, boolean periodChanged) {
                String entryCounterText = "";
                if (numberOfSignals == 1) {
                    this.padding++;
                    entryCounterText = String.valueOf(this.padding);
                } else if (numberOfSignals > 1) {
                    this.padding++;
                    // Rows are numbered one after another. A one-signal row at the start reads
                    // "1", and a following three-signal row reads "2-4" and leaves padding at 4.
                    entryCounterText = this.padding + "-" + ((this.padding += numberOfSignals - 1));
                }

                MeasureChartBase.ChartMarker marker = newMarker(entryCounterText, is5Ghz);

                dbmEntries.add(new Entry(this.counter, clampDbm(linkSpeed), marker));
                speedEntries.add(new Entry(this.counter, bandwidth, marker));

                this.counter++;
                // Clearing the flag here means a separator that follows an ordinary row is drawn
                // again.
                this.previousBreak = periodChanged;
            }

            @Override
            public void end() {
                int length = changeLabelBuilder.length();
                // Strips the trailing comma left by the last appended ID.
                if (length > 0)
                    changeLabelBuilder.deleteCharAt(length - 1);
                changeLabels = changeLabelBuilder.toString();
            }
        }, true);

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

    @Override
    String getChangeLabels() {
        return changeLabels;
    }
}
