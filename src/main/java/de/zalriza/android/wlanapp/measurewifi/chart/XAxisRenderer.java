/*
 * Draws an x axis over evenly spaced time points, labelling them with step counts in seconds,
 * five-second steps, minutes or hours, and putting nowLabel at the last point. setMode picks the
 * value step, unit title, count stride and grid point count. setEntryCount sets how many entries
 * computeAxisValues spreads evenly between min and max. drawLabels paints a background strip, then
 * labels the entries with counts rising from below zero, then draws the unit title at the right.
 * renderGridLines and renderAxisLine replace the base versions with a fixed grid and with lines
 * along the content's top and bottom.
 */
package de.zalriza.android.wlanapp.measurewifi.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

public class XAxisRenderer extends com.github.mikephil.charting.renderer.XAxisRenderer {

    /**
     * Grid point counts per mode; the step fields give the value increment per label or grid
     * point.
     */
    private final int sizeSeconds = 10;
    private final int sizeFiveSeconds = 12;
    private final int sizeMinutes = 12;
    private final int sizeHours = 23;
    private final int stepSeconds = 1;
    private final int stepFiveSeconds = 5;
    private final int stepMinutes = 5;
    private final int stepHours = 1;

    /**
     * Number of axis entries, set through setEntryCount; zero leaves the axis without values.
     */
    private int entryCount;
    /**
     * Number of grid lines; set by setMode and also settable directly.
     */
    private int pointCount;
    private int mode;
    private String nowLabel;
    private String secondsLabel;
    private String fiveSecondsLabel;
    private String minutesLabel;
    private String hoursLabel;
    /**
     * Unit title drawn at the right end, copied from one of the label fields by setMode.
     */
    private String currentLabel;
    private Paint backgroundPaint;
    /**
     * Multiplier that turns a label's count into the printed number.
     */
    private int valueStep;

    /**
     * How much the count rises per drawn label; hours mode labels every second point and uses 2.
     */
    private int countStep;

    public XAxisRenderer(com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler,
            com.github.mikephil.charting.components.XAxis xAxis,
            com.github.mikephil.charting.utils.Transformer trans) {
        super(viewPortHandler, xAxis, trans);
        this.nowLabel = "jetzt";
        this.currentLabel = "Sek";
        this.secondsLabel = "Sek";
        this.fiveSecondsLabel = "Sek";
        this.minutesLabel = "Min";
        this.hoursLabel = "Std";
        // Runs after the labels are assigned, so currentLabel comes from secondsLabel. Label
        // setters called later do not change currentLabel until setMode runs again.
        setMode(0);
        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.parseColor("#123b5c"));
    }

    public void setBackgroundColor(int color) {
        backgroundPaint.setColor(color);
    }

    public void setPointCount(int pointCount) {
        this.pointCount = pointCount;
    }

    public void setNowLabel(String nowLabel) {
        this.nowLabel = nowLabel;
    }

    public void setSecondsLabel(String secondsLabel) {
        this.secondsLabel = secondsLabel;
    }

    public void setFiveSecondsLabel(String fiveSecondsLabel) {
        this.fiveSecondsLabel = fiveSecondsLabel;
    }

    public void setMinutesLabel(String minutesLabel) {
        this.minutesLabel = minutesLabel;
    }

    public void setHoursLabel(String hoursLabel) {
        this.hoursLabel = hoursLabel;
    }

    // 0: seconds, 1: five seconds, 2: minutes, 3: hours
    public void setMode(int mode) {
        // mode is assigned first; values outside 0 to 3 keep the previous step, title and point
        // count.
        switch (this.mode = mode) {
        case 0:
            valueStep = stepSeconds;
            currentLabel = secondsLabel;
            countStep = 1;
            setPointCount(sizeSeconds);
            break;
        case 1:
            valueStep = stepFiveSeconds;
            currentLabel = fiveSecondsLabel;
            countStep = 1;
            setPointCount(sizeFiveSeconds);
            break;
        case 2:
            valueStep = stepMinutes;
            currentLabel = minutesLabel;
            countStep = 1;
            setPointCount(sizeMinutes);
            break;
        case 3:
            valueStep = stepHours;
            currentLabel = hoursLabel;
            countStep = 2;
            setPointCount(sizeHours);
            break;
        }
    }

    @Override
    protected void computeAxisValues(float min, float max) {
        double range = Math.abs(max - min);

        // With no entries, or an empty or infinite range, the axis gets empty arrays and zero
        // entries.
        if (entryCount == 0 || range <= 0 || Double.isInfinite(range)) {
            mAxis.mEntries = new float[0];
            mAxis.mCenteredEntries = new float[0];
            mAxis.mEntryCount = 0;
            return;
        }

        // Entries are spaced so the first is min and the last is max. Example: min 0, max 9 and 10
        // entries give interval 1 and entries 0 through 9.
        double interval = (float) range / (entryCount - 1);

        mAxis.mEntryCount = entryCount;
        // Arrays are reused when they are large enough. Only the first mAxis.mEntryCount values are meaningful.
        if (mAxis.mEntries.length < entryCount) {
            mAxis.mEntries = new float[entryCount];
        }
        for (int i = 0; i < entryCount; i++) {
            mAxis.mEntries[i] = min;
            min = (float) (min + interval);
        }
        // Enough decimals to show the interval: 0.25 gives ceil(0.60) = 1.
        if (interval < 1) {
            mAxis.mDecimals = (int) Math.ceil(-Math.log10(interval));
        } else {
            mAxis.mDecimals = 0;
        }
        if (mAxis.isCenterAxisLabelsEnabled()) {
            if (mAxis.mCenteredEntries.length < entryCount) {
                mAxis.mCenteredEntries = new float[entryCount];
            }

            // Centred entries sit half an interval to the right of each entry.
            float offset = (float) interval / 2f;
            for (int i = 0; i < entryCount; i++) {
                mAxis.mCenteredEntries[i] = mAxis.mEntries[i] + offset;
            }
        }
    }

    @Override
    protected void drawLabels(Canvas canvas, float pos,
            com.github.mikephil.charting.utils.MPPointF anchor) {
        drawBackground(canvas);
        drawAxisLabels(canvas, pos, anchor);
    }

    private void drawAxisLabels(Canvas canvas, float pos,
            com.github.mikephil.charting.utils.MPPointF anchor) {
        drawLabelPoints(canvas, pos, anchor);
    }

    private void drawLabelPoints(Canvas canvas, float pos,
            com.github.mikephil.charting.utils.MPPointF anchor) {
        // The rotation angle is passed to drawLabel in its angle position.
        float labelRotationAngleDegrees = mXAxis.getLabelRotationAngle();
        float width = labelRotationAngleDegrees;

        // Two floats per entry (x, y); only x is set, y stays 0, and the transformer converts both
        // to pixels.
        float[] lastPoints = new float[entryCount * 2];
        float lastPoint;
        int point = -1;
        for (int i = 0; i < lastPoints.length; i += 2) {
            point++;
            if (i < lastPoints.length - 2) {
                // In five-seconds mode every point except the last sits at its index times 5, so
                // point 3 is at 15; the last point always uses the computed axis entry.
                if (mode == 1) {
                    lastPoint = point * stepFiveSeconds;
                    lastPoints[i] = lastPoint;
                } else {
                    lastPoints[i] = mXAxis.mEntries[i / 2];
                }
            } else {
                lastPoints[i] = mXAxis.mEntries[i / 2];
            }
        }

        mTrans.pointValuesToPixel(lastPoints);

        drawLabelsAt(canvas, pos, anchor, width, lastPoints);

        // The unit title is drawn after the point labels.
        drawTitle(canvas, anchor, width);
    }

    private void drawTitle(Canvas canvas,
            com.github.mikephil.charting.utils.MPPointF anchor, float width) {
        int w = com.github.mikephil.charting.utils.Utils.calcTextWidth(mAxisLabelPaint, currentLabel);
        // The title is right-aligned at the chart's right edge, moved by the axis x offset, and
        // placed below the content bottom by the y offset.
        float xPos = mViewPortHandler.getChartWidth() - w
                + mXAxis.getXOffset();
        float yPos = mViewPortHandler.contentBottom()
                + mXAxis.getYOffset();
        drawLabel(canvas, currentLabel, xPos, yPos, anchor, width);
    }

    private void drawLabelsAt(Canvas canvas, float pos,
            com.github.mikephil.charting.utils.MPPointF anchor, float labelRotatedWidth,
            float[] lastPoints) {
        // The count starts at 1 minus the entry count. With 10 entries in seconds mode the labels
        // read -9 up to -1, and the last point shows nowLabel.
        int entryCount = -this.entryCount + 1;
        int maxFromDigit = lastPoints.length - 2;
        for (int i = 0; i <= maxFromDigit; i += 2) {
            float xPos = (float) lastPoints[i];

            String label = String.valueOf(valueStep * entryCount);

            // Points outside the horizontal bounds are skipped and do not advance the count.
            if (mViewPortHandler.isInBoundsX(xPos)) {
                if (i == maxFromDigit) {
                    drawLabel(canvas, nowLabel, xPos, pos, anchor,
                            labelRotatedWidth);
                } else if (mode == 3) {
                    // in hours mode only every second point gets a label
                    if (i % 4 == 0) {
                        // i steps by 2 per point, so i % 4 == 0 picks even point indices, and the
                        // count rises by countStep for each drawn label.
                        drawLabel(canvas, label, xPos, pos, anchor,
                                labelRotatedWidth);
                        entryCount += countStep;
                    }
                } else {
                    drawLabel(canvas, label, xPos, pos, anchor,
                            labelRotatedWidth);
                    entryCount += countStep;
                }
            }
        }
    }

    private void drawBackground(Canvas canvas) {
        // fill the bottom strip of the chart
        int top = (int) mViewPortHandler.getChartHeight() - (int) mViewPortHandler.offsetBottom();
        int bottom = (int) mViewPortHandler.getChartWidth();
        int right = (int) mViewPortHandler.getChartHeight();
        // The rectangle spans x from 0 to the chart width, and y from the bottom offset line to
        // the chart height.
        canvas.drawRect(new Rect(0, top, bottom, right), backgroundPaint);
    }

    @Override
    public void renderGridLines(Canvas canvas) {
        if (!mXAxis.isDrawGridLinesEnabled() || !mXAxis.isEnabled()) {
            return;
        }

        // The canvas state is saved so the clip can be undone at the end.
        int clipRestoreCount = canvas.save();
        canvas.clipRect(getGridClippingRect());

        // The buffer is reallocated at two floats per grid point whenever pointCount changes.
        if (mRenderGridLinesBuffer.length != pointCount * 2) {
            mRenderGridLinesBuffer = new float[pointCount * 2];
        }

        float[] positions = mRenderGridLinesBuffer;

        if (positions.length < 2) {
            return;
        }

        // Grid points sit at index times the step: 5 in five-seconds mode, 1 otherwise. With 12
        // points in five-seconds mode that is 0, 5, ... 55, and x and y get the same value.
        int stepWidth = 1;
        if (mode == 1) {
            stepWidth = 5;
        }
        positions[0] = 0;
        positions[1] = 0;
        for (int i = 2; i < positions.length; i += 2) {
            positions[i] = ((int) (i / 2) * stepWidth);
            positions[i + 1] = ((int) (i / 2) * stepWidth);
        }

        mTrans.pointValuesToPixel(positions);

        setupGridPaint();

        Path gridClippingPath = this.mRenderGridLinesPath;
        gridClippingPath.reset();

        for (int i = 0; i < positions.length; i += 2) {
            float x = positions[i];
            float y = positions[i + 1];
            drawGridLine(canvas, x, y, gridClippingPath);
        }
        canvas.restoreToCount(clipRestoreCount);
    }

    @Override
    public void renderAxisLine(Canvas canvas) {
        if (!mXAxis.isDrawAxisLineEnabled() || !mXAxis.isEnabled()) {
            return;
        }
        mAxisLinePaint.setColor(mXAxis.getAxisLineColor());
        mAxisLinePaint.setStrokeWidth(mXAxis.getAxisLineWidth());
        mAxisLinePaint.setPathEffect(mXAxis.getAxisLineDashPathEffect());
        // Lines are drawn along both the content's top and its bottom, across its full width.
        canvas.drawLine(mViewPortHandler.contentLeft(), mViewPortHandler.contentTop(),
                mViewPortHandler.contentRight(), mViewPortHandler.contentTop(), mAxisLinePaint);
        canvas.drawLine(mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom(),
                mViewPortHandler.contentRight(), mViewPortHandler.contentBottom(), mAxisLinePaint);
    }

    /**
     * Read by computeAxisValues and the label drawing; zero gives an empty axis.
     */
    public void setEntryCount(int entryCount) {
        this.entryCount = entryCount;
    }
}
