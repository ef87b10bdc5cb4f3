/*
 * Plots a history of RSSI samples as a stroked and filled curve over a grid labelled -40 to -100
 * dBm, with optional coloured vertical marks. Samples enter through addRssi or setRssiBunch, are
 * clamped, pushed onto a bounded buffer and followed by invalidate; onDraw then draws grid, axes
 * and, when enabled with at least two samples, the curve. onSizeChanged computes the plot
 * rectangle, grid step, pixels per sample and pixels per dB that every drawing method shares. A
 * ValueAnimator slides the curve into place, and buffers and average survive state saving through
 * SavedState wrapped in a Bundle.
 */
package de.zalriza.android.wlanapp.views.chart;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.models.RssiAverage;
import de.zalriza.android.wlanapp.models.RssiBunch;
import de.zalriza.android.wlanapp.utils.LimitedStack;
import de.zalriza.android.wlanapp.utils.WlanUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the RSSI of an access point
 * . The value is passed through #addRssi(int) and put in
 * a fixed size rolling buffer. After the data is in the data buffer the
 * invalidate() method is called to have the view redraw itself.
 */
public class ChartView extends View {
    // maximum of values that can be stored in the rolling rssiHistory buffer
    private static final int MAX_RSSI_BUFFER_SIZE = 200;

    /**
     * Clamped samples in dBm; entry i is drawn at plotRect.left + i * sampleSpacing, and lastX is
     * the x of the last entry.
     */
    private LimitedStack<Integer> rssiHistory;
    /**
     * Mark codes kept apart from the samples; entry i is drawn at the x of sample slot i.
     */
    private LimitedStack<Integer> channelMarks;

    // dpi / dp converting
    private DisplayMetrics displayMetrics;

    // drawing
    private Paint axisPaint, gridPaint, labelPaint, curvePaint, fillPaint, marker1Paint, marker2Paint, marker3Paint;
    /**
     * Reset and rebuilt in buildCurvePath on each draw, then closed for the fill.
     */
    private Path curvePath;

    private ArrowMarker yArrow, xArrow;
    private int plotLeft, gridStep;
    private Rect plotRect, labelBounds, textBounds;
    /**
     * sampleSpacing is pixels per buffer slot, dbScale pixels per dB, lastX the x of the last
     * sample and animOffset the vertical shift added to the whole curve.
     */
    private float sampleSpacing, dbScale, lastX, animOffset;

    private RssiAverage rssiAverage;
    private ValueAnimator animator;

    public ChartView(Context context) {
        super(context);
        rssiHistory = new LimitedStack<>(MAX_RSSI_BUFFER_SIZE);
        channelMarks = new LimitedStack<>(MAX_RSSI_BUFFER_SIZE);
        init();
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rssiHistory = new LimitedStack<>(MAX_RSSI_BUFFER_SIZE);
        channelMarks = new LimitedStack<>(MAX_RSSI_BUFFER_SIZE);
        init();
    }

    public ChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        rssiHistory = new LimitedStack<>(MAX_RSSI_BUFFER_SIZE);
        channelMarks = new LimitedStack<>(MAX_RSSI_BUFFER_SIZE);
        init();
    }

    private void init() {
        displayMetrics = getContext().getResources().getDisplayMetrics();
        initPaints();

        yArrow = new ArrowMarker(displayMetrics);
        xArrow = new ArrowMarker(displayMetrics);

        labelBounds = new Rect();
        // -100 is the widest grid label, so its bounds fix the label column width used for
        // plotLeft and for right-aligning every label.
        labelPaint.getTextBounds("-100", 0, 4, labelBounds);

        plotLeft = labelBounds.width() + dpToPx(5);

        textBounds = new Rect();

        // Equal to the animator's end value, so the curve sits at its rest position until an
        // animation runs.
        animOffset = 10;

        rssiAverage = new RssiAverage();

        initAnimator();
    }

    private void initPaints() {
        axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisPaint.setStrokeWidth(1 * displayMetrics.density);
        axisPaint.setColor(ContextCompat.getColor(getContext(), R.color.chart_color_primary));

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(ContextCompat.getColor(getContext(), R.color.chart_color_secondary));
        gridPaint.setStrokeWidth(1 * displayMetrics.density);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextSize(dpToPx(10));
        labelPaint.setColor(ContextCompat.getColor(getContext(), R.color.chart_color_primary));
        labelPaint.setStrokeWidth(0);
        labelPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        curvePaint.setColor(ContextCompat.getColor(getContext(), R.color.chart_color_primary));
        curvePaint.setStyle(Paint.Style.STROKE);
        // Rounds the joins between samples with a 2 pixel radius.
        CornerPathEffect cornerEffect = new CornerPathEffect(2);
        curvePaint.setPathEffect(cornerEffect);
        curvePaint.setStrokeWidth(3);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(ContextCompat.getColor(getContext(), R.color.chart_color_secondary_a50));

        marker1Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        marker1Paint.setColor(ContextCompat.getColor(getContext(), R.color.black_a54));
        marker1Paint.setStrokeWidth(1 * displayMetrics.density);

        marker3Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        marker3Paint.setColor(ContextCompat.getColor(getContext(), R.color.green));
        marker3Paint.setStrokeWidth(1 * displayMetrics.density);

        marker2Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        marker2Paint.setColor(ContextCompat.getColor(getContext(), R.color.red));
        marker2Paint.setStrokeWidth(1 * displayMetrics.density);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Enabling rebuilds all paints with their resource colours; disabling grays only axis,
        // grid and labels, because drawCurve draws neither curve nor marks while disabled.
        if (enabled) {
            initPaints();
        } else {
            grayOutPaints();
        }
    }

    private void grayOutPaints() {
        axisPaint.setColor(Color.LTGRAY);
        gridPaint.setColor(Color.LTGRAY);
        labelPaint.setColor(Color.LTGRAY);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Chart state and the View's own state travel in one Bundle; the keys must match those
        // read in onRestoreInstanceState.
        SavedState chartViewSaved = new SavedState();
        chartViewSaved.rssiList = new ArrayList<>(rssiHistory);
        chartViewSaved.channelList = new ArrayList<>(channelMarks);
        // The average is stored by reference, so the saved state shares the same RssiAverage
        // instance with the view.
        chartViewSaved.average = rssiAverage;

        Bundle result = new Bundle();
        result.putParcelable("chartViewState", chartViewSaved);
        result.putParcelable("superState", super.onSaveInstanceState());
        return result;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // A state that is not a Bundle goes to the superclass as it is.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            Parcelable chartViewSaved = bundle.getParcelable("chartViewState");
            restoreState(chartViewSaved);
            state = bundle.getParcelable("superState");
        }
        super.onRestoreInstanceState(state);
    }

    /**
     * saved state to save
     */
    public SavedState getSavedState() {
        SavedState chartViewSaved = new SavedState();
        chartViewSaved.rssiList = new ArrayList<>(rssiHistory);
        chartViewSaved.channelList = new ArrayList<>(channelMarks);
        chartViewSaved.average = rssiAverage;
        return chartViewSaved;
    }

    /**
     * Restore the saved state
     * @param state to restore
     */
    public void restoreState(Parcelable state) {
        // Restored values are pushed onto the current buffers without clearing them, and the
        // slide-in animation is started for the restored curve.
        if (state instanceof SavedState) {
            SavedState chartViewSaved = (SavedState) state;
            rssiAverage = chartViewSaved.average;
            for (int channel : chartViewSaved.rssiList) {
                rssiHistory.push(channel);
            }
            for (int channelMark : chartViewSaved.channelList) {
                channelMarks.push(channelMark);
            }

            startAnimation();
        }
    }

    private int dpToPx(int dp) {
        // The cast truncates, e.g. 5 dp at density 2.75 gives 13 px.
        return (int) (dp * displayMetrics.density);
    }


    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // ArrowMarker.draw reads the points set by setSide, so the sides must be set before the
        // first draw; onSizeChanged runs before the view is first drawn at its size.
        computeLayout();

        // determine arrows
        xArrow.setSide(ArrowMarker.Side.RIGHT);
        yArrow.setSide(ArrowMarker.Side.TOP);
    }

    private void computeLayout() {
        curvePath = new Path();
        int height = getHeight();
        int width = getWidth();
        int bottomMargin = dpToPx(3);
        int topMargin = dpToPx(10);
        // Plot area to the right of the label column, 10 dp from the top, 3 dp from the bottom and
        // 7 dp from the right edge, which leaves room for the 6 dp x arrow drawn past
        // plotRect.right.
        plotRect = new Rect(plotLeft, topMargin, width - dpToPx(7), height - bottomMargin);
        updateLastX();
        // Four grid rows of 20 dB each: a 400 px high plot gives gridStep 100 and dbScale 5 px per
        // dB, and the width is split into 200 sample slots.
        gridStep = plotRect.height() / 4;
        sampleSpacing = plotRect.width() / (float) MAX_RSSI_BUFFER_SIZE;
        dbScale = gridStep / 20.f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawAxes(canvas);
        drawCurve(canvas);
    }

    private void drawAxes(Canvas canvas) {
        drawGrid(canvas);
        drawXAxis(canvas);
        drawYAxis(canvas);
    }

    private void drawGrid(Canvas canvas) {
        final int lineCount = 4;
        // Label values for the four grid lines, 20 dB apart.
        int[] values = {-40, -60 ,-80, -100};
        for (int i = 1; i <= lineCount; i++) {
            String value = String.valueOf(values[i - 1]);
            labelPaint.getTextBounds(value, 0, value.length(), textBounds);
            // Line i sits at 10 + i * gridStep, the same y buildCurvePath gives that value at
            // rest: -60 with gridStep 100 lands at 210 in both.
            float y = 10 + gridStep * i;
            // Labels are right-aligned in the label column and moved down by half the label height
            // to centre them on their line.
            canvas.drawText(value, labelBounds.width() - textBounds.width(), y + labelBounds.height() / 2, labelPaint);
            canvas.drawLine(plotRect.left, y, plotRect.right, y, gridPaint);
        }
    }

    // draws the y axis
    private void drawYAxis(Canvas canvas) {
        // Begins 5 px down so the arrow drawn from y 0 caps the line.
        canvas.drawLine(plotRect.left, 5, plotRect.left, plotRect.bottom, axisPaint);
        // Shifting left by half the arrow width centres the TOP arrow's tip on the axis line.
        yArrow.draw(canvas, plotRect.left - yArrow.width / 2, 0, axisPaint);
    }

    // draws the x axis
    private void drawXAxis(Canvas canvas) {
        canvas.drawLine(plotRect.left, plotRect.bottom, plotRect.right, plotRect.bottom, axisPaint);
        // The RIGHT arrow starts at plotRect.right and is raised by half its height so its tip
        // lies on the axis.
        xArrow.draw(canvas, plotRect.right, plotRect.bottom - xArrow.height / 2, axisPaint);
    }

    /**
     * Insert a new value to the end of the buffer and invalidate the view to force
     * a redraw
     * @param nextRssi new value
     */
    public void addRssi(int nextRssi) {
        // The buffer gets the clamped value while the average gets the raw reading.
        rssiHistory.push(clampRssi(nextRssi));
        setAverageRssi(nextRssi);
        updateLastX();
        invalidate();
    }

    /**
     * Insert a new channel mark (1, 2 or 3) drawn as a vertical line on the chart
     * @param channel to insert
     */
    public void addChannelMark(int channel) {
        // A mark is not tied to a sample; its position comes only from its index in the mark
        // buffer.
        channelMarks.push(channel);
        invalidate();
    }

    /**
     * Replaces the buffer with the values of a WLAN scan result
     * @param rssiBunch result
     */
    public void setRssiBunch(RssiBunch rssiBunch) {
        // Only the sample buffer is cleared; marks and the running average are kept, and each new
        // value also feeds the average.
        rssiHistory.clear();
        for (int rssi : rssiBunch.mRssis) {
            rssiHistory.push(clampRssi(rssi));
            setAverageRssi(rssi);
        }

        updateLastX();
        invalidate();
    }

    private void updateLastX() {
        if (plotRect != null) {
            // Skipped while plotRect is null, which is the case before the first layout.
            lastX = plotRect.left + sampleSpacing * (rssiHistory.size() - 1);
        }
    }

    private void setAverageRssi(int rssi) {
        rssiAverage.setRssi(rssi);
    }

    // clamps the rssi value between -120 and -30
    private int clampRssi(int rssi) {
        // Example: -20 becomes -30 and -130 becomes -120, which keeps |rssi + 20| between 10 and
        // 100 in buildCurvePath.
        if (rssi >= -30) {
            rssi = -30;
        } else if (rssi <= -120) {
            rssi = -120;
        }
        return rssi;
    }

    /**
     * Draws the actual curve. If the view is disabled or the buffer only contains
     * one element or is empty nothing will be drawn.
     * @param canvas native canvas
     */
    private void drawCurve(Canvas canvas) {
        // Disabled views and buffers with fewer than two samples draw no curve and no marks.
        if (!isEnabled() || rssiHistory.size() < 2) { return; }
        refreshStart();
        buildCurvePath();
        // The open path is stroked first so the outline leaves out the closing edges; only then is
        // it closed down to the bottom and filled.
        canvas.drawPath(curvePath, curvePaint);
        closeFillPath();
        canvas.drawPath(curvePath, fillPaint);
        // Marks come after the fill so they stay on top of it.
        drawChannelMarks(canvas);
    }

    private void drawChannelMarks(Canvas canvas) {
        // Entries from index 1 on are drawn as full-height lines at the x of their sample slot;
        // codes other than 1, 2 and 3 draw nothing.
        for (int i = 1; i < channelMarks.size(); i++) {
            float x = plotRect.left + sampleSpacing * i;
            Integer channel = channelMarks.get(i);
            switch (channel) {
                case 1:
                    canvas.drawLine(x, plotRect.top, x, plotRect.bottom, marker1Paint);
                    break;

                case 2:
                    canvas.drawLine(x, plotRect.top, x, plotRect.bottom, marker2Paint);
                    break;

                case 3:
                    canvas.drawLine(x, plotRect.top, x, plotRect.bottom, marker3Paint);
                    break;
            }
        }
    }

    private void refreshStart() {
        // A lastX still at the plot's left edge is recomputed from the current buffer size before
        // closeFillPath uses it.
        if (lastX == plotRect.left) { updateLastX(); }
    }

    private void closeFillPath() {
        // Closes the area under the curve: straight down from the last sample, then back along the
        // bottom to the left edge.
        curvePath.lineTo(lastX, plotRect.bottom);
        curvePath.lineTo(plotRect.left, plotRect.bottom);
        curvePath.close();
    }

    private void buildCurvePath() {
        float x, y;
        curvePath.reset();
        for (int i = 0; i < rssiHistory.size(); i++) {
            x = plotRect.left + sampleSpacing * i;
            // Example: -60 dBm with dbScale 5 and animOffset 10 gives 5 * 40 + 10 = 210; larger
            // offsets during the animation push the curve lower, and points past the bottom are
            // pinned to plotRect.bottom.
            y = dbScale * Math.abs(rssiHistory.get(i) + 20) + animOffset;
            if (y > plotRect.bottom) { y = plotRect.bottom; }
            if (i == 0) { curvePath.moveTo(x, y);
            } else { curvePath.lineTo(x, y); }
        }
    }

    /**
     * Forces the animation to start
     */
    public void startAnimation() {
        animator.start();
    }

    private void initAnimator() {
        // Animates animOffset from 200 down to 10 pixels over 1000 ms, so the curve slides up into
        // its rest position.
        float animTo = 200f;
        animator = ValueAnimator.ofFloat(animTo, 10f);
        ValueAnimator.AnimatorUpdateListener updateListener = createUpdateListener();
        animator.addUpdateListener(updateListener);
        animator.setDuration(1000);
    }

    private ValueAnimator.AnimatorUpdateListener createUpdateListener() {
        return new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // Each frame stores the new offset and requests a redraw, which rebuilds the
                    // curve path with it.
                    animOffset = (Float) valueAnimator.getAnimatedValue();
                    invalidate();
                }
            };
    }

    /**
     * Exports the current chart bitmap to a file.
     *
     * @return the {@code Uri} at which the file is saved
     */
    public Uri getChartBitmapUri() {
        // A white background keeps the exported PNG from being transparent; afterwards the
        // background is set to transparent, whatever it was before.
        setBackgroundColor(Color.WHITE);
        setDrawingCacheEnabled(true);
        buildDrawingCache();
        final Bitmap source = getDrawingCache();
        final Uri fileUri = WlanUtils.getFileUri(
                getContext(),
                source,
                "wifi_chart.png",
                new WlanUtils.FileContentWriter<Bitmap>() {
                    @Override
                    public void write(Context context, Bitmap object, FileOutputStream target) throws IOException {
                        // PNG is lossless, so the quality value 90 has no effect.
                        object.compress(Bitmap.CompressFormat.PNG, 90, target);
                    }
                }
        );

        destroyDrawingCache();
        setBackgroundColor(Color.TRANSPARENT);
        return fileUri;
    }

    /**
     * Saved state of the chart view
     */
    public static class SavedState implements Parcelable {
        private List<Integer> rssiList;
        private List<Integer> channelList;
        private RssiAverage average;

        private SavedState() {
            rssiList = new ArrayList<>();
            channelList = new ArrayList<>();
        }

        /**
         * Fields are read in the order writeToParcel writes them: samples, marks, then average.
         */
        private SavedState(Parcel in) {
            rssiList = new ArrayList<>();
            channelList = new ArrayList<>();
            in.readList(rssiList, List.class.getClassLoader());
            in.readList(channelList, List.class.getClassLoader());
            average = in.readParcelable(RssiAverage.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order here must match the Parcel constructor.
            dest.writeList(rssiList);
            dest.writeList(channelList);
            dest.writeParcelable(average, 0);
        }

        /**
         * Both Creator methods delegate to the helper methods declared first.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            // creates a SavedState from a Parcel
            public SavedState createSavedState(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newSavedStateArray(int size) {
                return new SavedState[size];
            }

            @Override
            public SavedState createFromParcel(Parcel source) {
                return createSavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return newSavedStateArray(size);
            }
        };
    }
}
