/*
 * Draws a WiFi spectrum chart as a custom view: a dBm axis, a channel axis for either the 2.4 GHz
 * or the 5 GHz band, and one semi-transparent shape per scan result whose height follows signal
 * strength. New results enter through setScanResults, setFilter or set5GhzChannelMode, which all
 * run applyFilter. It records each previous network's y position in levels, filters and sorts the
 * new list, assigns per-BSSID colors and starts a one-second animator that moves known networks
 * from their old to their new height. updateLayout rebuilds plotRect, pixelsPerDbm, channelWidth
 * and the 5 GHz band ranges on a size or mode change, and every x and y helper reads them. onDraw
 * paints axes, grid and band backgrounds first, then the scan results clipped to the plot area,
 * with the selected network drawn last.
 */
package de.zalriza.android.wlanapp.views.chart;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.utils.WifiConnectionManager;
import de.zalriza.android.wlanapp.utils.WifiUtils;
import de.zalriza.android.wlanapp.utils.WlanUtils;
import de.zalriza.fundamentals.oui.MacAddress;
import de.zalriza.fundamentals.oui.MacVendors;
import de.zalriza.fundamentals.util.StringUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Custom view to draw a spectrum graph for 2.4GHz and 5GHz WiFi results.
 */
public class ChannelGraph extends View {

    /**
     * Covers -100 to -20 dBm, i.e. 80 dB; with dbmToY this puts -100 dBm on the plot bottom and
     * -20 dBm 20 dp below the plot top.
     */
    private static final int dbmSpan = Math.abs(-100 - (-20));
    /**
     * Seven x ranges for the 5 GHz background, filled by createBands: four shaded ranges followed
     * by three dashed divider lines.
     */
    private final BandRange[] bands = new BandRange[7];
    private List<ScanResult> scanResults = new ArrayList<>();
    /**
     * Color per BSSID; entries are only added, never replaced, so a network keeps its color across
     * scans and filter changes.
     */
    private Map<String, Integer> bssidColors = new HashMap<>();
    private String selectedBssid;
    private String connectedBssid;
    /**
     * Filter spec passed to applyFilter; the starting value 2 keeps the 16 strongest networks of
     * the current band.
     */
    private int filterMode = 2;
    /**
     * Animation state per BSSID: the y pixel a network had before the latest result list, plus the
     * offset moved so far.
     */
    private HashMap<String, LevelState> levels = new HashMap<>();
    private ValueAnimator animator;
    private float pixelsPerDbm;
    private int defaultColor;
    private int primaryColor;
    /**
     * Memoized MacVendors lookups keyed by BSSID, filled by isCachedMatch; entries are not removed
     * here.
     */
    private Map<String, Boolean> matchCache = new HashMap<>();
    private WifiConnectionManager wifiScanner;
    private DisplayMetrics displayMetrics;
    /**
     * Smaller of the screen's width and height in pixels; onMeasure caps the square view at this
     * size.
     */
    private int maxSize;
    private Paint axisPaint;
    private Paint separatorPaint;
    private Paint hatchPaint;
    private Paint dfsPaint;
    private Paint tdwrPaint;
    private Paint dashedPaint;
    private Paint outlinePaint;
    private Paint axisTextPaint;
    private Paint labelPaint;
    private Paint gridPaint;
    private Paint curvePaint;
    private Paint fillPaint;
    private BitmapShader hatchShader;
    private Rect labelBounds;
    private Rect textBounds;
    /**
     * Space left of the plot for the dBm labels: the width of "-100", the widest label, plus 5 dp.
     */
    private int labelWidth;
    private ArrowMarker verticalAxis;
    private ArrowMarker horizontalAxis;
    private Path curvePath;
    private Rect plotRect;
    /**
     * Pixel width of one channel slot, plotRect.width() / channelCount with integer division.
     */
    private int channelWidth;
    /**
     * Number of slots along the x axis: 16 in 2.4 GHz mode, 41 in 5 GHz mode.
     */
    private int channelCount = 16;
    private String label;
    private boolean is5GhzMode;
    /**
     * Gives drawScanResults the x center and widths of each result after setScale and
     * updateFromScan.
     */
    private ChannelInfo plotter;

    public ChannelGraph(Context context) {
        super(context);
        initialize(context);
    }

    public ChannelGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public ChannelGraph(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    private void initialize(Context context) {
        createAnimator();
        // Order matters: displayMetrics must be set before initPaints and the ArrowMarkers because
        // dpToPx reads it, and loadHatchShader must run before initPaints because hatchPaint takes
        // the shader.
        displayMetrics = context.getResources().getDisplayMetrics();
        maxSize = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        loadHatchShader(context);
        initPaints();
        verticalAxis = new ArrowMarker(displayMetrics);
        horizontalAxis = new ArrowMarker(displayMetrics);
        labelBounds = new Rect();
        // Measures "-100", the widest dBm label, so drawDbmAxis can right-align all labels to one
        // edge.
        axisTextPaint.getTextBounds("-100", 0, "-100".length(), labelBounds);
        labelWidth = labelBounds.width() + dpToPx(5);
        textBounds = new Rect();
        curvePath = new Path();
        defaultColor = Color.LTGRAY;
        primaryColor = getResources().getColor(R.color.primary);
        wifiScanner = WifiConnectionManager.getInstance(context);
        plotter = new ChannelInfo();
    }

    private void loadHatchShader(Context context) {
        // The shader tiles this bitmap in both directions, so hatchPaint fills rectangles of any
        // size with the pattern.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.gap);
        hatchShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    }

    // TODO: Check colors. Formatting of Paint creation.
    private void initPaints() {
        axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisPaint.setStrokeWidth(displayMetrics.density * 1);
        axisPaint.setColor(getResources().getColor(R.color.chart_color_primary));

        separatorPaint = new Paint();
        separatorPaint.setStrokeWidth(displayMetrics.density * 2);
        separatorPaint.setColor(getResources().getColor(R.color.white));

        hatchPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        hatchPaint.setStyle(Paint.Style.FILL);
        hatchPaint.setShader(hatchShader);

        dfsPaint = new Paint();
        dfsPaint.setColor(getResources().getColor(R.color.chart_color_dfs));
        dfsPaint.setStyle(Paint.Style.FILL);

        tdwrPaint = new Paint();
        tdwrPaint.setColor(getResources().getColor(R.color.chart_color_tdwr));
        tdwrPaint.setStyle(Paint.Style.FILL);

        dashedPaint = new Paint();
        dashedPaint.setColor(getResources().getColor(R.color.black_a26));
        dashedPaint.setStrokeWidth(displayMetrics.density * 1);
        // Dashes of 8 px on and 4 px off, in raw pixels, not scaled by density.
        dashedPaint.setPathEffect(new DashPathEffect(new float[]{8, 4}, 0));
        dashedPaint.setStyle(Paint.Style.STROKE);

        outlinePaint = new Paint();
        outlinePaint.setColor(getResources().getColor(R.color.black_a26));
        outlinePaint.setStrokeWidth(displayMetrics.density * 1);
        outlinePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        axisTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisTextPaint.setTextSize(dpToPx(11));
        axisTextPaint.setColor(getResources().getColor(R.color.chart_color_primary));
        axisTextPaint.setStrokeWidth(0);
        axisTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextSize(dpToPx(14));
        labelPaint.setColor(getResources().getColor(R.color.chart_color_primary));
        labelPaint.setStrokeWidth(0);
        labelPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(getResources().getColor(R.color.chart_color_secondary));
        gridPaint.setStrokeWidth(dpToPx(1));
        // Alpha 80 of 255 keeps the horizontal dBm grid lines faint behind the curves.
        gridPaint.setAlpha(80);

        curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStrokeCap(Paint.Cap.ROUND);
        // Stroke width 3 is in raw pixels, unlike the density-scaled widths above.
        curvePaint.setStrokeWidth(3);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    private int dpToPx(int dp) {
        // Truncates toward zero, e.g. 5 dp at density 2.625 gives 13 px.
        return (int) (dp * displayMetrics.density);
    }

    /**
     * Highlight the given bssid in the chart using a corresponding color.
     */
    public void setBssidSelected(String bssid) {
        this.selectedBssid = bssid;
        // Only redraws: colors and labels read selectedBssid at draw time, while the draw order
        // set by applyFilter changes with the next result list.
        invalidate();
    }

    /**
     * Set the connected bssid to be highlighted also.
     */
    public void setConnectedBssid(String connectedBssid) {
        this.connectedBssid = connectedBssid;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width;
        int height;
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Forces a square: when one spec size is 0 the other is used for both sides, otherwise the
        // smaller; e.g. 1080 by 1500 becomes 1080 by 1080, then capped at maxSize.
        if (heightSize == 0 || widthSize == 0) {
            width = Math.max(widthSize, heightSize);
            height = width;
        } else {
            width = Math.min(widthSize, heightSize);
            height = width;
        }

        if (height > maxSize) {
            height = maxSize;
            width = maxSize;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
        // Plot geometry depends on getWidth and getHeight, so it is rebuilt here before the next
        // draw.
        updateLayout();

        horizontalAxis.setSide(ArrowMarker.Side.RIGHT);
        verticalAxis.setSide(ArrowMarker.Side.TOP);
    }

    private void updateLayout() {
        // Insets: labelWidth on the left for dBm labels, 10 dp on top, 7 dp on the right and 30 dp
        // at the bottom for channel labels.
        plotRect = new Rect(labelWidth, dpToPx(10), getWidth() - dpToPx(7), getHeight() - dpToPx(30));
        // Leaves 20 dp above -20 dBm; e.g. a 420 px tall plot at density 1 gives 400 / 80 = 5 px
        // per dB.
        pixelsPerDbm = (float) (plotRect.height() - dpToPx(20)) / dbmSpan;
        channelWidth = plotRect.width() / channelCount;

        int adjacenctChannels = is5GhzMode ? 10 : 5;

        // Runs after channelWidth is updated so the plotter scales shapes with the current slot
        // width; 10 adjacent channels in 5 GHz mode, 5 otherwise.
        plotter.setScale(channelWidth, adjacenctChannels);

        createBands();

    }

    /**
     * Converts slot indices to x pixels via channelX, so it must run after plotRect and
     * channelWidth are set. Bands 0, 1 and 3 are shaded with dfsPaint, band 2 has isDfs false and
     * gets tdwrPaint, and bands 4 to 6 are dashed lines at the starts of bands 0, 2 and 3.
     */
    private void createBands() {
        int startDfsGap = channelX(9);
        int startTdwr = channelX(16);
        int startOverlap = channelX(18);
        int endDfsGap = channelX(29);
        int startUpperMiddleDfsGap = channelX(29);
        int endTdwr = channelX(34);
        int startUpperUpperDfsGap = channelX(34);
        int endUpperDfsGap = channelX(40);

        bands[0] = new BandRange(true, true, startDfsGap, startTdwr);
        bands[1] = new BandRange(true, true, startOverlap, endDfsGap);
        bands[2] = new BandRange(true, false, startUpperMiddleDfsGap, endTdwr);
        bands[3] = new BandRange(true, true, startUpperUpperDfsGap, endUpperDfsGap);
        bands[4] = new BandRange(startDfsGap);
        bands[5] = new BandRange(startUpperMiddleDfsGap);
        bands[6] = new BandRange(startUpperUpperDfsGap);
    }

    /**
     * Set the ScanResults for computing the chart.
     */
    public void setScanResults(List<ScanResult> scanResults) {
        // Reuses the last filter mode; the list is filtered and sorted into this.scanResults
        // rather than kept as passed.
        applyFilter(scanResults, filterMode);
    }

    // TODO: Maybe move filtering to wifiUtils. Since its not view logic.
    private void applyFilter(List<ScanResult> scanResults, int filterSpec) {
        ScanResult connectedNetwork = null;
        // Snapshots the y of every network in the previous list before it is replaced; the
        // animator moves each from this y to its new one. BSSIDs never seen before have no entry
        // and are drawn at their target height at once.
        for (ScanResult network : this.scanResults) {
            levels.put(network.BSSID, new LevelState(dbmToY(network.level), 0));
        }

        // Supported channels only, strongest first, so the count limits below keep the strongest
        // networks.
        this.scanResults = WifiUtils.filterSupportedChannels(scanResults);
        Collections.sort(this.scanResults, WifiUtils.signalDescending);

        // Modes 1 and 2 also drop results of the other band; modes 0 and 3 keep both bands and
        // leave it to drawScanResults to skip the other band. Any other value throws.
        switch (filterSpec) {
            case 0:
                // keep all
                break;
            case 1:
                limitResults(8);
                break;
            case 2:
                limitResults(16);
                break;
            case 3:
                keepNamedNetworks();
                break;
            default:
                throw new IllegalArgumentException("Unknown filter specification: " + filterSpec);
        }

        // Iterates the passed list, so results removed by the filter get colors too. The last
        // result matching selectedBssid is remembered.
        for (ScanResult network : scanResults) {
            setBssidColor(network);
            connectedNetwork = (StringUtils.isEmpty(selectedBssid) || !selectedBssid.equals(network.BSSID)) ? connectedNetwork : network;
        }
        // Moving the selected network to the end makes drawScanResults paint it last, on top of
        // the others; nothing moves if the filter removed it.
        if (connectedNetwork != null && this.scanResults.remove(connectedNetwork)) {
            this.scanResults.add(connectedNetwork);
        }
        // Restarts the height animation even if the list is unchanged.
        startAnimation();
    }

    /**
     * Walks the strength-sorted list and collects in-band networks until maxNetworks are reached,
     * e.g. the 16 strongest networks of the current band for mode 2.
     */
    private void limitResults(int maxNetworks) {
        List<ScanResult> results = new ArrayList<>();
        for (ScanResult network : scanResults) {
            if (results.size() < maxNetworks) {
                addIfInBand(results, network);
            }
        }
        scanResults = results;
    }

    private void addIfInBand(List<ScanResult> results, ScanResult network) {
        // Frequencies in MHz: above 2500 counts as 5 GHz, below 2500 as 2.4 GHz; exactly 2500
        // matches neither mode.
        boolean currentModeFilter = is5GhzMode ? network.frequency > 2500 : network.frequency < 2500;
        if (currentModeFilter) {
            results.add(network);
        }
    }

    private void keepNamedNetworks() {
        List<ScanResult> results = new ArrayList<>();
        for (ScanResult network : scanResults) {
            if (WifiUtils.isConfiguredSsid(network.SSID)) {
                results.add(network);
            }
        }
        scanResults = results;
    }

    private void setBssidColor(ScanResult network) {
        if (!bssidColors.containsKey(network.BSSID)) {
            // The connected network gets the primary color, others the next hue from hueFor
            // indexed by the number of colors already stored, so the first uses index 1. A color
            // already stored is kept even if the network later becomes the connected one.
            if (network.BSSID.equals(connectedBssid)) {
                bssidColors.put(network.BSSID, primaryColor);
            } else {
                bssidColors.put(network.BSSID, Color.HSVToColor(hueFor(bssidColors.size() + 1)));
            }
        }
    }

    /**
     * Compute a hue offset considering network id.
     * The hue is computed using 12 degree measures times remainder of index modulo 30.
     * The brightness starts at .9 and is lowered by .1 for every 30 indices.
     */
    private float[] hueFor(int index) {
        // Example: index 1 gives hue 12 and brightness 1 - (0.1 + 0.1 / 30) ≈ 0.897; index 31
        // repeats hue 12 at brightness ≈ 0.797, so repeating hues differ in brightness. Saturation
        // is always 1.
        float hue = 12 * (index % 30);
        float percentage = index / 30f;
        float brightness = (1.0f - (.1f + .1f * percentage)) % 1.0f;
        return new float[]{hue, 1, brightness};
    }

    /**
     * Set the mode for the graph.
     */
    public void set5GhzChannelMode(boolean is5GhzMode) {
        // channelCount must change before updateLayout, which divides the plot width by it; the
        // latest results are then refiltered for the new band.
        this.is5GhzMode = is5GhzMode;
        channelCount = this.is5GhzMode ? 41 : 16;
        updateLayout();
        // draw with latest available scan results when switching the mode
        setScanResults(wifiScanner.getScanResults());
    }

    /**
     * Draw the scene, i.e. all lines and scan results.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Background first so the result shapes are painted over axes, grid and bands.
        drawContent(canvas);
        drawScanResults(canvas);
    }

    private void drawContent(Canvas canvas) {
        drawVerticalAxis(canvas);
        // Band shading goes before the horizontal axis so the axis line stays visible, and the
        // break marker after it so its white separator covers the axis line.
        if (is5GhzMode) {
            drawBandBackground(canvas);
            drawHorizontalAxis(canvas);
            drawMarker(canvas);
        } else {
            drawHorizontalAxis(canvas);
        }
        drawDbmAxis(canvas);
        drawTitles(canvas);
    }

    /**
     * Draws the band title at the top left, indented by its own text height with its baseline on
     * plotRect.top, and the channel caption right-aligned one text height above the plot bottom.
     * The 14 dp size is set every frame because the caption switches labelPaint to 12 dp.
     */
    private void drawTitles(Canvas canvas) {
        /* Draw title. */
        labelPaint.setTextSize(dpToPx(14));
        label = is5GhzMode ? getResources().getString(R.string.channel_graph_x_label_5ghz) : getResources().getString(R.string.channel_graph_x_label_2ghz);
        labelPaint.getTextBounds(label, 0, label.length(), textBounds);
        canvas.drawText(label, plotRect.left + textBounds.height(), plotRect.top, labelPaint);

        /* Draw axis caption. */
        label = getResources().getString(R.string.channel);
        labelPaint.setTextSize(dpToPx(12));
        labelPaint.getTextBounds(label, 0, label.length(), textBounds);
        canvas.drawText(label, plotRect.right - textBounds.width(), plotRect.bottom - textBounds.height(), labelPaint);
    }

    /**
     * Eight labels and grid lines from -20 to -90 dBm in 10 dB steps; -100 falls on the plot
     * bottom, where the channel axis lies. Labels are right-aligned to the width of "-100" and
     * shifted down by half its height to center on their line.
     */
    private void drawDbmAxis(Canvas canvas) {
        // Restores the color, since drawBandRanges and drawSsidLabel recolor the shared
        // axisTextPaint.
        axisTextPaint.setColor(getResources().getColor(R.color.chart_color_primary));
        for (int i = 0; i < 8; ++i) {
            int dbm = -20 + -i * 10;
            int y = dbmToY(dbm);

            label = String.valueOf(dbm);
            axisTextPaint.getTextBounds(label, 0, label.length(), textBounds);
            canvas.drawText(label, labelBounds.width() - textBounds.width(), labelBounds.height() / 2 + y, axisTextPaint);

            canvas.drawLine(plotRect.left, y, plotRect.right, y, gridPaint);
        }
    }

    private void drawVerticalAxis(Canvas canvas) {
        // The axis line starts 5 px below the view top; its arrow is centered on the line at y 0.
        canvas.drawLine(plotRect.left, 5, plotRect.left, plotRect.bottom, axisPaint);
        verticalAxis.draw(canvas, plotRect.left - verticalAxis.width / 2, 0, axisPaint);
    }

    private void drawHorizontalAxis(Canvas canvas) {
        axisTextPaint.setColor(getResources().getColor(R.color.chart_color_primary));
        canvas.drawLine(plotRect.left, plotRect.bottom, plotRect.right, plotRect.bottom, axisPaint);
        horizontalAxis.draw(canvas, plotRect.right, plotRect.bottom - horizontalAxis.height / 2, axisPaint);
        if (is5GhzMode) {
            // draw every other channel for each band
            for (int i = 1; i < channelCount - 1; i += 2) {
                float dx = plotRect.left + channelWidth * (i + 1);
                drawFiveGhzLabel(canvas, (int) dx, i);
            }
        } else {
            // Slots 0 to 13 are placed at channelX(i + 1) and drawTwoGhzLabel labels the first 13
            // as 1 to 13, so channel n sits at channelX(n).
            for (int i = 0; i < channelCount - 2; ++i) {
                float dx = plotRect.left + channelWidth * (i + 2);
                drawTwoGhzLabel(canvas, (int) dx, i);
            }
        }
    }

    private void drawFiveGhzLabel(Canvas canvas, int dx, int i) {
        // draw all channel numbers but 17 (only for 5GHz band)
        if (i != 17) {
            label = String.valueOf(ChannelInfo.channelToFrequency(i));
            axisTextPaint.getTextBounds(label, 0, label.length(), textBounds);

            // alternate between short and long ticks
            boolean everySecond = ((i >> 1) % 2 == 0);
            float lineLength = everySecond ? 5 : 15;
            lineLength = dpToPx((int) lineLength);
            float xLineEnd = lineLength + dpToPx(2);
            canvas.drawLine(dx, plotRect.bottom, dx, plotRect.bottom + lineLength, axisPaint);
            canvas.drawText(label, dx - textBounds.width() / 2, plotRect.bottom + textBounds.height() + xLineEnd, axisTextPaint);
        }
    }

    private void drawTwoGhzLabel(Canvas canvas, int dx, int channel) {
        if (channel < 13) {
            label = String.valueOf(channel + 1);
            axisTextPaint.getTextBounds(label, 0, label.length(), textBounds);

            canvas.drawLine(dx, plotRect.bottom, dx, plotRect.bottom + dpToPx(5), axisPaint);
            // Baseline one text height plus 7 dp below the axis, 2 dp past the end of the 5 dp
            // tick.
            canvas.drawText(label, dx - textBounds.width() / 2, plotRect.bottom + textBounds.height() + dpToPx(7), axisTextPaint);
        }
    }

    private void drawBandBackground(Canvas canvas) {
        // Ranges and hatched bars share a top edge 6 dp below the plot top; the DFS and TDWR
        // labels sit 11 dp below it.
        int gap = dpToPx(6);
        int top = plotRect.top + gap;
        drawBandRanges(canvas, top);
        drawChannelBars(canvas, top);
    }

    private void drawBandRanges(Canvas canvas, int top) {
        Rect textBounds = new Rect();
        for (BandRange band : bands) {
            if (band.isRange) {
                // Ranges are filled and labeled at their center; non-range entries become dashed
                // vertical lines at start. axisTextPaint is left at black_a26, which
                // drawHorizontalAxis resets.
                Paint drawPaint = band.isDfs ? dfsPaint : tdwrPaint;
                canvas.drawRect(band.start, top, band.end, plotRect.bottom, drawPaint);
                String label = band.isDfs ? "DFS" : "TDWR";
                axisTextPaint.getTextBounds(label, 0, label.length(), textBounds);
                int labelX = band.start + (band.end - band.start) / 2 - textBounds.width() / 2;
                axisTextPaint.setColor(getResources().getColor(R.color.black_a26));
                canvas.drawText(label, labelX, dpToPx(11) + top, axisTextPaint);
            } else {
                canvas.drawLine(band.start, top, band.start, plotRect.bottom, dashedPaint);
            }
        }
    }

    /**
     * Hatches the first slot, the two slots from channelX(16) to channelX(18) around the break
     * marker at channelX(17), and everything from 41 slots past the left edge to the right edge,
     * outlining each inner border.
     */
    private void drawChannelBars(Canvas canvas, int top) {
        // 1
        int from = plotRect.left;
        int to = from + channelWidth;
        canvas.drawRect(from, top, to, plotRect.bottom, hatchPaint);
        canvas.drawLine(to, top, to, plotRect.bottom, outlinePaint);
        // 17
        from = channelX(16);
        to = channelX(18);
        canvas.drawRect(from, top, to, plotRect.bottom, hatchPaint);
        canvas.drawLine(from, top, from, plotRect.bottom, outlinePaint);
        canvas.drawLine(to, top, to, plotRect.bottom, outlinePaint);
        // 42
        from = plotRect.left + channelWidth * 41;
        to = plotRect.right;
        canvas.drawRect(from, top, to, plotRect.bottom, hatchPaint);
        canvas.drawLine(from, top, from, plotRect.bottom, outlinePaint);
    }

    /**
     * Axis break symbol at channelX(17): a 2 dp white line blanks about 5 dp of the axis, then two
     * parallel slashes 10 dp tall cross it, 5 dp apart.
     */
    private void drawMarker(Canvas canvas) {
        int middle = channelX(17);
        int pixelPosition = dpToPx(5);
        int halfSize = pixelPosition / 2;
        canvas.drawLine(middle - halfSize, plotRect.bottom, middle + halfSize, plotRect.bottom, separatorPaint);
        canvas.drawLine(middle, plotRect.bottom - pixelPosition, middle - pixelPosition, plotRect.bottom + pixelPosition, axisPaint);
        canvas.drawLine(middle + pixelPosition, plotRect.bottom - pixelPosition, middle, plotRect.bottom + pixelPosition, axisPaint);
    }

    /**
     * Example: with left 40 and channelWidth 20, slot 0 maps to 60 and slot 17 to 400.
     */
    private int channelX(int channel) {
        return plotRect.left + channelWidth * (channel + 1);
    }

    private void drawScanResults(Canvas canvas) {
        // clip to the plotRect to hide drawings over the offset

        // TODO: CAREFUL - Reusing one instance might be an issue with closely located networks.
        Rect bounds = new Rect();

        // The clip cuts shapes at the plot edges; restore removes it for anything drawn after this
        // method.
        canvas.save();
        canvas.clipRect(plotRect);

        for (ScanResult scanResult : scanResults) {
            boolean isChannel5Ghz = ChannelInfo.is5GHz(scanResult);
            if (is5GhzMode != isChannel5Ghz) {
                continue;
            }
            // updateFromScan must come before the getters, which then describe this result;
            // getTotalWidth serves as the x center relative to plotRect.left.
            plotter.updateFromScan(scanResult, is5GhzMode);
            setupPaints(scanResult);
            float center = plotter.getTotalWidth();
            // Wide results get two joined peaks, others a flat-topped trapezoid, except that in
            // 2.4 GHz mode networks failing isVisibleInMode get a rounded curve.
            if (plotter.isWide()) {
                drawDoubleTrapezoid(canvas, center, plotter.getHalfWidth(), plotter.getSideWidth(), scanResult);
            } else {
                if (isVisibleInMode(scanResult)) {
                    drawTrapezoid(canvas, center, plotter.getHalfWidth(), plotter.getSideWidth(), scanResult);
                } else {
                    drawQuadCurve(canvas, center, plotter.getHalfWidth(), scanResult);
                }
            }
            // Every network is labeled when nothing is selected; otherwise only the selected and
            // connected ones are.
            if (isSelectedBssid(scanResult.BSSID) || StringUtils.isEmpty(selectedBssid) || isConnectedBssid(scanResult.BSSID)) {
                drawSsidLabel(canvas, bounds, center, scanResult);
            }
        }
        canvas.restore();
    }

    private boolean isVisibleInMode(ScanResult scanResult) {
        // In 2.4 GHz mode a network qualifies only if MacAddress.isUniversal accepts its BSSID and
        // the cached MacVendors.isKnownMac lookup does too.
        return is5GhzMode || (MacAddress.isUniversal(scanResult.BSSID) && isCachedMatch(scanResult.BSSID));
    }

    private boolean isCachedMatch(String bssid) {
        if (!matchCache.containsKey(bssid)) {
            // Each BSSID is looked up once; later frames read the stored answer.
            matchCache.put(bssid, MacVendors.isKnownMac(bssid));
        }
        return matchCache.get(bssid);
    }

    private void setupPaints(ScanResult network) {
        int color = colorForBssid(network.BSSID);
        curvePaint.setColor(color);
        // setAlpha must follow setColor, which replaces the alpha; 50 and 39 of 255 let
        // overlapping shapes show through.
        curvePaint.setAlpha(50);
        fillPaint.setColor(color);
        fillPaint.setAlpha(39);
    }

    /**
     * width is the x center relative to plotRect.left; the label is centered on it and moved to
     * stay inside the plot, e.g. plot 40 to 500, center 10, text 60 wide gives x 20, moved to 40.
     * Baseline 2 dp above the shape's top.
     */
    private void drawSsidLabel(Canvas canvas, Rect bounds, float width, ScanResult scanResult) {
        axisTextPaint.setColor(colorForBssid(scanResult.BSSID));
        String ssid = scanResult.SSID;
        axisTextPaint.getTextBounds(ssid, 0, ssid.length(), bounds);
        float x = plotRect.left + width - bounds.width() / 2;
        if (x < plotRect.left) {
            x = plotRect.left;
        } else if (x + bounds.width() > plotRect.right) {
            x = plotRect.right - bounds.width();
        }
        canvas.drawText(ssid, x, signalY(scanResult) - dpToPx(2), axisTextPaint);
    }

    /**
     * Base corners at center ± width on the axis, top corners at center ± gap at signal height.
     * The outline is stroked while the path is open, so no line runs along the axis; closing it
     * afterwards only shapes the fill.
     */
    private void drawTrapezoid(Canvas canvas, float center, float width, float gap, ScanResult scanResult) {
        float baseLineLeft = plotRect.left + center - width;
        float baseLineRight = plotRect.left + center + width;
        float bssidLeft = plotRect.left + center - gap;
        float bssidRight = plotRect.left + center + gap;
        float bssidHeight = signalY(scanResult);

        // curvePath is shared by all shapes, so it is reset first.
        curvePath.reset();
        curvePath.moveTo(baseLineLeft, plotRect.bottom);
        curvePath.lineTo(bssidLeft, bssidHeight);
        curvePath.lineTo(bssidRight, bssidHeight);
        curvePath.lineTo(baseLineRight, plotRect.bottom);
        canvas.drawPath(curvePath, curvePaint);
        curvePath.close();
        canvas.drawPath(curvePath, fillPaint);
    }

    /**
     * Two peaks meeting at a valley on the axis at the center; halfGap = width - gap places the
     * inner top corners. E.g. width 40 and gap 30 give base corners at ±40, outer tops at ±30 and
     * inner tops at ±10.
     */
    private void drawDoubleTrapezoid(Canvas canvas, float center, float width, float gap, ScanResult scanResult) {
        float baseLineLeft = plotRect.left + center - width;
        float baseLineRight = plotRect.left + center + width;
        float bssidLeft = plotRect.left + center - gap;
        float bssidRight = plotRect.left + center + gap;
        float halfGap = width - gap;
        float bssidHeight = signalY(scanResult);

        curvePath.reset();
        curvePath.moveTo(baseLineLeft, plotRect.bottom);
        curvePath.lineTo(bssidLeft, bssidHeight);
        curvePath.lineTo(plotRect.left + center - halfGap, bssidHeight);
        curvePath.lineTo(plotRect.left + center, plotRect.bottom);
        curvePath.lineTo(halfGap + (plotRect.left + center), bssidHeight);
        curvePath.lineTo(bssidRight, bssidHeight);
        curvePath.lineTo(baseLineRight, plotRect.bottom);
        canvas.drawPath(curvePath, curvePaint);
        curvePath.close();
        canvas.drawPath(curvePath, fillPaint);
    }

    private void drawQuadCurve(Canvas canvas, float center, float width, ScanResult scanResult) {
        curvePath.reset();
        curvePath.moveTo(plotRect.left + (center - width), plotRect.bottom);
        // A quadratic curve peaks halfway between its control point and the midpoint of its ends,
        // so curveY puts the control point as far above signal height as signal height is above
        // the axis, and the apex lands on signalY.
        curvePath.quadTo(plotRect.left + center, curveY(scanResult), plotRect.left + center + width, plotRect.bottom);
        canvas.drawPath(curvePath, curvePaint);
        curvePath.close();
        canvas.drawPath(curvePath, fillPaint);
    }

    /**
     * E.g. -10 becomes -20 and -105 becomes -100, keeping every point inside the 80 dB scale.
     */
    private int clampDbm(int dbm) {
        if (dbm > -20) {
            dbm = -20;
        } else if (dbm < -100) {
            dbm = -100;
        }
        return dbm;
    }

    private int curveY(ScanResult scanResult) {
        // Equals 2 * signalY - bottom for an even bottom, one pixel more for an odd one; e.g.
        // bottom 500 and signalY 300 give 100, and the apex (500 + 100) / 2 = 300 matches.
        return 2 * signalY(scanResult) - plotRect.bottom / 2 - plotRect.bottom / 2;
    }

    private int signalY(ScanResult scanResult) {
        // While animating, level + offset moves from the old y toward dbmToY of the new level;
        // BSSIDs with no recorded state use their target y directly.
        return levels.containsKey(scanResult.BSSID) ? (int) (levels.get(scanResult.BSSID).offset + levels.get(scanResult.BSSID).level) : dbmToY(scanResult.level);
    }

    private int dbmToY(int dbm) {
        // Returns 0 before the first layout. Example: bottom 500 and 5 px per dB turn -60 dBm into
        // 500 + 5 * (-40) = 300; stronger signals get smaller y.
        return plotRect == null ? 0 : plotRect.bottom + (int) (pixelsPerDbm * (-100 - clampDbm(dbm)));
    }

    private int colorForBssid(String bssid) {
        // Once a BSSID is selected, every other network except the connected one turns light gray.
        return (isSelectedBssid(bssid) || isConnectedBssid(bssid) || StringUtils.isEmpty(selectedBssid)) ? bssidColors.get(bssid) : defaultColor;
    }

    private boolean isSelectedBssid(String bssid) {
        return !StringUtils.isEmpty(selectedBssid) && StringUtils.areEqual(bssid, selectedBssid);
    }

    private boolean isConnectedBssid(String bssid) {
        return !StringUtils.isEmpty(connectedBssid) && StringUtils.areEqual(bssid, connectedBssid);
    }

    /**
     * Set the filter specification.
     * Refresh the chart, using current ScanResults.
     *
     * @param filterSpec 0 keeps all results, 1 and 2 keep the first 8 or 16 results of the current band,
     *                   3 keeps the results whose SSID passes {@link WifiUtils#isConfiguredSsid}
     */
    public void setFilter(int filterSpec) {
        this.filterMode = filterSpec;
        // Uses fresh results from the WifiConnectionManager rather than the list currently shown.
        applyFilter(wifiScanner.getScanResults(), filterSpec);
    }

    private void startAnimation() {
        animator.start();
    }

    private void createAnimator() {
        // Each update repositions all networks and redraws, 1000 ms in total.
        animator = ValueAnimator.ofInt(0, 100); // 0-100 = 100 Schritte
        animator.addUpdateListener(createUpdateListener());
        animator.setDuration(1000);
    }

    private ValueAnimator.AnimatorUpdateListener createUpdateListener() {
        return new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int percent = (Integer) animator.getAnimatedValue();
                for (ScanResult scanResult : scanResults) {
                    LevelState state = levels.get(scanResult.BSSID);
                    if (state != null) {
                        // offset = (target y - start y) * percent / 100; e.g. start 300, target
                        // 200 at 50 % gives -50, so signalY is 250.
                        state.offset = (dbmToY(scanResult.level) - state.level) / 100.0f * percent;
                    }
                }
                invalidate();
            }
        };
    }

    /**
     * Create PNG image of currently drawn chart.
     */
    public Uri getChartSavedBitmapUri() {
        // Temporarily shows all results on a white background, renders the view into its drawing
        // cache, scales it to 640 by 640 and writes it as PNG through WlanUtils.getFileUri, then
        // restores the previous filter, a transparent background and no cache.
        int oldFilter = filterMode;
        setFilter(0);
        setBackgroundColor(Color.WHITE);
        setDrawingCacheEnabled(true);
        this.buildDrawingCache();
        Bitmap bitmap = Bitmap.createScaledBitmap(getDrawingCache(), 640, 640, true);
        Uri uri = WlanUtils.getFileUri(getContext(), bitmap, getFileName(), new WlanUtils.FileContentWriter<Bitmap>() {
            @Override
            public void write(Context context, Bitmap item, FileOutputStream fos) throws IOException {
                // PNG is lossless, so compress ignores the quality value 90.
                item.compress(Bitmap.CompressFormat.PNG, 90, fos);
            }
        });
        setFilter(oldFilter);
        destroyDrawingCache();
        setBackgroundColor(Color.TRANSPARENT);
        return uri;
    }

    private String getFileName() {
        return is5GhzMode ? "channel_graph_5ghz.png" : "channel_graph_2ghz.png";
    }

    /**
     * An x range in pixels: with isRange it is a shaded rectangle from start to end, labeled DFS
     * or TDWR by isDfs; otherwise a dashed line at start, and end goes unused.
     */
    private static final class BandRange {
        final boolean isRange;
        final boolean isDfs;
        final int start;
        final int end;

        BandRange(boolean isRange, boolean isDfs, int start, int end) {
            this.isRange = isRange;
            this.isDfs = isDfs;
            this.start = start;
            this.end = end;
        }

        BandRange(int start) {
            this.isRange = false;
            this.isDfs = false;
            this.start = start;
            this.end = 0;
        }

    }

    /**
     * level is the y pixel a network had before the latest update; offset is how far the animator
     * has moved it since.
     */
    private class LevelState {
        float level;
        float offset;

        LevelState(float level, float offset) {
            this.level = level;
            this.offset = offset;
        }
    }
}
