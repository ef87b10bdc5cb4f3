/*
 * Configures a CombinedChart with a dBm axis on the left (-100 to 0) and a speed axis on the
 * right, and feeds it data from LiveMeasureChart or AggregateMeasureChart. initChart must run
 * before any data method; it sets the display mode, which picks the x-axis renderer and the label
 * counts. Each update refills one shared CombinedData. It also compares the change-bar count and
 * period-ID string with the previous update, and may flip the toggled flag that shows or hides
 * network changes. setPendingState marks a switch between display modes, so that the next
 * aggregated update sets the flag by parity instead.
 */
package de.zalriza.android.wlanapp.measurewifi.chart;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.content.ContextCompat;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.CombinedChartRenderer;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.Utils;

import de.zalriza.android.wlanapp.WlanApplication;
import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.measurewifi.constants.DrawableConstants;
import de.zalriza.android.wlanapp.measurewifi.models.MeasuringPeriod;
import de.zalriza.android.wlanapp.measurewifi.models.MeasuringSampleAggregate;
import de.zalriza.android.wlanapp.measurewifi.models.measurement.MeasurementAggregate;
import de.zalriza.android.wlanapp.utils.WlanUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Sets up and updates the chart that displays the measured values.
 * {@link #initChart(int)} has to be called before any data is passed to the chart.
 */
public class WifiChartController implements ViewTreeObserver.OnPreDrawListener {

    // label colours of the speed axis: no bandwidth, 2.4 GHz, 5 GHz
    public static final int[] meterColorIds = DrawableConstants.meterColorIds;
    /**
     * Resolved once at class load from the application context, so WlanApplication must provide
     * its context before this class is first used.
     */
    protected static final int[] resolvedMeterColors;
    public static final int resolvedDbmLineColor;

    static {
        Context context = WlanApplication.getAppContext();

        resolvedMeterColors = new int[meterColorIds.length];
        for (int i = 0; i < resolvedMeterColors.length; i++) {
            resolvedMeterColors[i] = ContextCompat.getColor(context, meterColorIds[i]);
        }

        resolvedDbmLineColor = ContextCompat.getColor(context, R.color.chart_dbm_line);
    }

    private final Context context;

    private final CombinedChart chart;
    /**
     * Assigned in initChart. updateRightAxisColor dereferences rightAxis, so data methods cannot
     * run before initChart.
     */
    private YAxis leftAxis;
    private YAxis rightAxis;
    private final CombinedData combinedData = new CombinedData();

    private CombinedChartRenderer combinedRenderer;
    private ChangeBarRenderer networkChangeRenderer;
    /**
     * Holds whichever x-axis renderer initChart chose. Later casts to the chart package's
     * XAxisRenderer or to AxisLabelRenderer depend on the mode.
     */
    private com.github.mikephil.charting.renderer.XAxisRenderer xAxisRenderer;

    // 0: live display, any other value: aggregated display
    private int mode;
    private int visibleRange = 10;
    /**
     * lastIndex and lastLabel hold the change-bar count and the period-ID string of the previous
     * update. toggled is the visibility that applyChartData applies to the change bars.
     */
    private int lastIndex = 0;
    private String lastLabel = "";
    private boolean toggled = false;

    // 0: nothing pending, 1: switched away from the live display, 2: switched away from the aggregated display
    private int pendingState = 0;
    /**
     * Group mode passed in by showAggregates. Value 1 makes the time scale count one entry per
     * five aggregates.
     */
    private int groupMode = 0;

    public WifiChartController(Context context, CombinedChart chart) {
        this.context = context;
        this.chart = chart;
    }

    public void initChart(final int displayMode) {
        // The mode must be set first, because getAxisLabelCount and initRenderers both read it.
        mode = displayMode;

        chart.setNoDataText(context.getString(R.string.wifi_measure_diagram_loading_data));
        chart.setNoDataTextColor(ContextCompat.getColor(context, R.color.white));
        chart.getDescription().setEnabled(false);
        chart.setDrawBorders(false);
        chart.setDrawGridBackground(true);
        chart.setGridBackgroundColor(ContextCompat.getColor(context, R.color.black_a12));
        chart.setExtraLeftOffset(4f);
        chart.setTouchEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.black_a26));
        xAxis.setGridColor(ContextCompat.getColor(context, R.color.black_a26));
        xAxis.setAxisLineWidth(1f);
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.chart_xaxis_label));
        xAxis.setTextSize(12f);
        xAxis.setYOffset(0f);

        leftAxis = chart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setInverted(false);
        // This range matches clampDbm, so every clamped value lies on the axis.
        leftAxis.setAxisMinimum(-100f);
        leftAxis.setAxisMaximum(0f);
        leftAxis.setAxisLineWidth(1f);
        leftAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.black_a26));
        leftAxis.setGridColor(ContextCompat.getColor(context, R.color.black_a26));
        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.measure_wifi_info_dbm));
        leftAxis.setTextSize(10f);
        leftAxis.setValueFormatter(new DbmAxisFormatter(context.getString(R.string.wifi_measure_dbm_axis_unit)));
        // With the count forced, labels are spread evenly over the range. onPreDraw recomputes the
        // count once the chart has a measured height.
        leftAxis.setLabelCount(getAxisLabelCount(), true);

        rightAxis = chart.getAxisRight();
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rightAxis.setDrawGridLines(false);
        rightAxis.setInverted(false);
        rightAxis.setAxisMinimum(0f);
        rightAxis.setAxisMaximum(50f);
        rightAxis.setAxisLineWidth(1f);
        rightAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.black_a26));
        rightAxis.setTextColor(ContextCompat.getColor(context, R.color.measure_wifi_info_speed));
        rightAxis.setTextSize(10f);
        rightAxis.setValueFormatter(new SpeedAxisFormatter(context.getString(R.string.wifi_measure_speed_axis_unit)));
        rightAxis.setLabelCount(getAxisLabelCount(), true);

        chart.getLegend().setEnabled(false);

        // Registers onPreDraw, which recalculates the label counts from the measured height before
        // each draw.
        chart.getViewTreeObserver().addOnPreDrawListener(this);

        initRenderers();
    }

    private void initRenderers() {
        networkChangeRenderer = new ChangeBarRenderer(context, chart, chart.getAnimator(), chart.getViewPortHandler());
        networkChangeRenderer.setFillColor(ContextCompat.getColor(context, R.color.black_a54));
        networkChangeRenderer.setLabelColor(ContextCompat.getColor(context, R.color.chart_entry_counter_label));
        networkChangeRenderer.setChangeLabel(context.getString(R.string.wifi_measure_network_change));
        networkChangeRenderer.setLabelTextSize((float) WlanUtils.spToPx(12, context));
        networkChangeRenderer.setLineColors(ContextCompat.getColor(context, R.color.black_a54),
                ContextCompat.getColor(context, R.color.red));
        networkChangeRenderer.setLineWidth((int) Utils.convertDpToPixel(2f));


        WifiLineRenderer entryCounterRenderer = new WifiLineRenderer(chart, chart.getAnimator(),
                chart.getViewPortHandler());
        entryCounterRenderer.setLabelBackgroundColor(ContextCompat.getColor(context, R.color.black_a54));
        entryCounterRenderer.setMarkerStrokeColor(ContextCompat.getColor(context, R.color.black_a54));
        entryCounterRenderer.setLabelColor(ContextCompat.getColor(context, R.color.chart_entry_counter_label));
        entryCounterRenderer.setLabelTextSize((float) WlanUtils.spToPx(12, context));
        // Line markers are drawn only in live mode.
        entryCounterRenderer.setShowMarkers(mode == 0);

        combinedRenderer = new CombinedChartRenderer(chart, chart.getAnimator(), chart.getViewPortHandler());
        List<DataRenderer> renderers = new ArrayList<>(2);
        renderers.add(entryCounterRenderer);
        renderers.add(networkChangeRenderer);
        // These two custom renderers replace the default sub-renderers. The combined renderer is
        // installed on the chart together with the first data in applyChartData.
        combinedRenderer.setSubRenderers(renderers);

        // Live mode gets a time scale with labels for now, seconds, minutes and hours. Other modes
        // get AxisLabelRenderer sized to the screen width.
        if (mode == 0) {
            XAxisRenderer timeScaleRenderer = new XAxisRenderer(chart.getViewPortHandler(),
                chart.getXAxis(), chart.getTransformer(null));
            timeScaleRenderer.setBackgroundColor(ContextCompat.getColor(context, R.color.chart_xaxis_background));
            timeScaleRenderer.setNowLabel(context.getString(R.string.wifi_measure_xaxis_current_value_label));
            timeScaleRenderer.setSecondsLabel(context.getString(R.string.wifi_measure_xaxis_sec_unit_label));
            timeScaleRenderer.setFiveSecondsLabel(context.getString(R.string.wifi_measure_xaxis_sec_unit_label));
            timeScaleRenderer.setMinutesLabel(context.getString(R.string.wifi_measure_xaxis_min_unit_label));
            timeScaleRenderer.setHoursLabel(context.getString(R.string.wifi_measure_xaxis_hour_unit_label));
            chart.setXAxisRenderer(timeScaleRenderer);

            xAxisRenderer = timeScaleRenderer;
        } else {
            int screenWidth = 0;
            try {
                screenWidth = getScreenWidth();
            } catch (Exception e) {
                // keep a width of 0 if the display size is not available
            }
            AxisLabelRenderer xAxisLabelRenderer = new AxisLabelRenderer(chart.getViewPortHandler(),
                chart.getXAxis(), chart.getTransformer(null), screenWidth);
            xAxisLabelRenderer.setLabelPadding(Utils.convertDpToPixel(20f));
            chart.setXAxisRenderer(xAxisLabelRenderer);
            xAxisRenderer = xAxisLabelRenderer;
        }
    }

    /**
     * Reads the default display's width in pixels. initRenderers falls back to 0 if this throws.
     */
    public int getScreenWidth() {
        Point point = new Point();
        ((WindowManager) context.getSystemService(android.content.Context.WINDOW_SERVICE))
                .getDefaultDisplay().getSize(point);
        return point.x;
    }

    private void refreshAxes() {
        chart.getAxisLeft().setLabelCount(getAxisLabelCount(), true);
        chart.getAxisRight().setLabelCount(getAxisLabelCount(), true);
        chart.invalidate();
    }

    private int getAxisLabelCount() {
        // Only small live charts use fewer labels: a measured height of 101 gives (101-11)/10 = 9.
        // Heights of 121 or more, and every aggregated chart, use 11 labels, one every 10 dBm.
        return mode == 0 && chart.getMeasuredHeight() < 121 ?
            (chart.getMeasuredHeight() - 11) / 10 : 11;
    }

    private void applyVisibleRange(int range) {
        // Setting the minimum and maximum to the same value fixes the visible x span at exactly
        // range.
        chart.setVisibleXRangeMinimum(range);
        chart.setVisibleXRangeMaximum(range);
        chart.invalidate();
    }

    private void applyGroupedRange(int aggregateCount) {
        int rightAxisCount = aggregateCount;
        if (groupMode == 1) {
            // Example: 23 aggregates in group mode 1 give 23/5+1 = 5 entries on the time scale.
            rightAxisCount = aggregateCount / 5 + 1;
        }

        // This cast holds only when initChart got mode 0; other modes install AxisLabelRenderer.
        XAxisRenderer timeScaleRenderer = (XAxisRenderer) xAxisRenderer;
        timeScaleRenderer.setMode(groupMode);
        timeScaleRenderer.setEntryCount(rightAxisCount);
        // The span uses the visibleRange stored by showAggregates, not the aggregate count.
        chart.setVisibleXRangeMinimum(visibleRange);
        chart.setVisibleXRangeMaximum(visibleRange);
        chart.invalidate();
    }

    private void applyLatestSample(MeasurementAggregate data) {
        List<MeasuringSampleAggregate> aggregatedData = data.getAggregates();

        // An empty aggregate list, or an empty sample list in the newest aggregate, leaves the
        // axis colour unchanged.
        if (!aggregatedData.isEmpty()) {
            MeasuringSampleAggregate latestAggregate = aggregatedData.get(aggregatedData.size() - 1);
            if (!latestAggregate.getSamples().isEmpty()) {
                List<MeasuringPeriod> samples = latestAggregate.getSamples();
                MeasuringPeriod latestSample = samples.get(samples.size() - 1);
                // The colour follows the newest single sample: its band, and whether any bandwidth
                // was measured.
                updateRightAxisColor(latestSample.isFiveGhz(), latestSample.getMaxBandwidth() != 0);
            }
        }
    }

    private void applyLatestAggregate(List<MeasuringSampleAggregate> aggregates) {
        // The list must not be empty. The newest aggregate's isPeriodChanged value and bandwidth
        // choose the colour.
        MeasuringSampleAggregate latestAggregate = aggregates.get(aggregates.size() - 1);
        updateRightAxisColor(latestAggregate.isPeriodChanged(), latestAggregate.getBandwidth() != 0);
    }

    private void updateRightAxisColor(boolean isPeriodChanged, boolean hasBandwidth) {
        int resolvedColorIndex;
        // Picks an index into meterColorIds: 0 without bandwidth; with bandwidth, 2 when the flag
        // is set and 1 when it is not.
        if (!hasBandwidth) {
            resolvedColorIndex = 0x0;
        } else {
            resolvedColorIndex = isPeriodChanged ? 0x2 : 0x1;
        }
        rightAxis.setTextColor(ContextCompat.getColor(context, meterColorIds[resolvedColorIndex]));
    }

    /**
     * Forwards to the change-bar renderer, which exists only after initChart.
     */
    public void setNetworkChangesVisible(boolean visible) {
        networkChangeRenderer.setChangesVisible(visible);
    }

    public boolean isNetworkChangesVisible() {
        return networkChangeRenderer.isChangesVisible();
    }

    public void setAggregation(MeasurementAggregate data) {
        // Live path: builds entries from the whole measurement and always runs the usual change
        // comparison.
        LiveMeasureChart chart = new LiveMeasureChart(this.chart, context, data);
        applyChartData(chart, true);
        applyLatestSample(data);
        // Shows every sample at once. With 30 samples the points sit at 0..29, so the span is 29.
        applyVisibleRange(data.getSampleCount() - 1);

        // Clears any pending mode switch and hides the change bars. This overrides the toggled
        // value that applyChartData just applied.
        pendingState = 0;
        setNetworkChangesVisible(false);
    }

    public void showAggregates(int groupMode, int visibleRange, List<MeasuringSampleAggregate> aggregatedData, int sampleCount) {
        this.groupMode = groupMode;
        this.visibleRange = visibleRange;
        AggregateMeasureChart chart = new AggregateMeasureChart(this.chart, context, aggregatedData, sampleCount);

        // After a mode switch, applyPendingChange sets the state from parity, and the usual
        // comparison is skipped for this update.
        boolean detectDirectionChange = true;
        if (pendingState != 0) {
            applyPendingChange(chart);
            detectDirectionChange = false;
        }

        applyChartData(chart, detectDirectionChange);
        applyGroupedRange(aggregatedData.size());
        applyLatestAggregate(aggregatedData);
        this.chart.invalidate();
    }

    private void applyPendingChange(MeasureChartBase chart) {
        // The change set is built here only to count its entries.
        int changeCount = chart.buildChangeDataSet().getEntryCount();

        if (pendingState != 0) {
            // Flips toggled when the old and new change counts differ in parity. Example: old 3
            // and new 4 give true, so a false toggled becomes true; old 3 and new 5 leave it as it
            // was.
            boolean fastRangeOffset = (lastIndex % 2 == 0) ^ (changeCount % 2 == 0);
            setLastState(changeCount, chart.getChangeLabels(), fastRangeOffset != toggled);
        }
    }

    private void setLastState(int lastIndex, String lastLabel, boolean toggled) {
        this.lastIndex = lastIndex;
        this.lastLabel = lastLabel;
        this.toggled = toggled;
        pendingState = 0;
    }

    public void reset() {
        // Clears the remembered count, labels and visibility, so the next update compares against
        // an empty history.
        setLastState(0, "", false);
    }

    private void applyChartData(MeasureChartBase dataStaging, boolean detectDirectionChange) {
        List<ILineDataSet> lineSets = new ArrayList<>();
        lineSets.add(dataStaging.buildDbmDataSet());
        lineSets.add(dataStaging.buildSpeedDataSet());
        IBarDataSet barSet = dataStaging.buildChangeDataSet();

        if (detectDirectionChange) {
            detectDirectionChange(dataStaging, barSet);
        }

        List<IBarDataSet> barSets = Collections.singletonList(barSet);

        // The same CombinedData instance is refilled each time. The chart receives it, and the
        // combined renderer, only while getCombinedData is still null, which is the first call.
        combinedData.setData(new LineData(lineSets));
        combinedData.setData(new BarData(barSets));

        // Visibility follows toggled, so network changes stay hidden until a detected change flips
        // it.
        setNetworkChangesVisible(toggled);

        if (chart.getCombinedData() == null) {
            chart.setData(combinedData);
            chart.setRenderer(combinedRenderer);
        }

        // Makes the chart recompute its ranges from the refilled data.
        chart.notifyDataSetChanged();
    }

    private void detectDirectionChange(MeasureChartBase dataStaging, IBarDataSet barSet) {
        int lastChange = barSet.getEntryCount();
        String lastChangeLabel = dataStaging.getChangeLabels();

        // Toggles when there are fewer change bars than last time, or the same number with
        // different period IDs. Example: 3 bars "4,7,9" followed by 3 bars "4,7,10" flips it,
        // while 4 bars after 3 do not.
        if (lastChange < lastIndex || (lastChange == lastIndex && !lastChangeLabel.equals(lastLabel))) {
            toggled = !toggled;
        }

        // The current values become the baseline for the next update, whether or not toggled
        // flipped.
        lastLabel = lastChangeLabel;
        lastIndex = lastChange;
    }

    public void setPendingState(int from, int to) {
        // Leaving mode 0 records 1 and leaving mode 1 records 2. Equal values, or any other source
        // mode, leave 0.
        pendingState = 0;

        if (from != to) {
            if (from == 0) {
                pendingState = 1;
            } else if (from == 1) {
                pendingState = 2;
            }
        }
    }

    /**
     * Upper bound of the speed axis. Its top label shows the unit text through SpeedAxisFormatter.
     */
    public void setRightAxisMaximum(float maximum) {
        chart.getAxisRight().setAxisMaximum(maximum);
        chart.invalidate();
    }

    public void setXAxisLabels(final List<String> labels, long duration) {
        if (labels == null) {
            throw new IllegalArgumentException("The passed labels list must not be null");
        }

        final int labelCount = labels.size();

        XAxis xAxis = this.chart.getXAxis();
        xAxis.setGranularity(1.0f);
        // Sets the axis range to 0..labelCount. The formatter maps each whole index to its label
        // and returns an empty string outside that range.
        xAxis.calculate(0.0f, labelCount);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                if (0 <= value && value < labelCount) {
                    return labels.get((int) value);
                }

                return "";
            }
        });

        // This cast holds only in a non-live mode, where initChart installed AxisLabelRenderer.
        // The width is refreshed before asking how many labels fit.
        AxisLabelRenderer axisRenderer = (AxisLabelRenderer) xAxisRenderer;
        axisRenderer.setWidth(this.getScreenWidth());
        int computedLabelCount = axisRenderer.computeLabelCount();

        // label count estimation
        if (duration < 20000 && labelCount > computedLabelCount) {
            // When duration is under 20000 and there are more labels than fit, the axis is cut
            // down to two forced labels over the range 0..2.
            xAxis.calculate(0.0f, 2.0f);
            xAxis.setLabelCount(2, true);
        }
        this.chart.invalidate();
    }

    public void setNoDataMessage(String message) {
        chart.setNoDataText(message);
        chart.invalidate();
    }

    @Override
    public boolean onPreDraw() {
        // Label counts depend on the measured height, which is only known after layout, so they
        // are refreshed before each draw.
        refreshAxes();

        return true; // go ahead with drawing
    }
}
