/*
 * Draws a cubic line chart whose line is split into separately colored segments, then draws dots,
 * an end marker and boxed labels on top. drawHorizontalBezier walks the visible entries and builds
 * a bezier path in the shared cubicPath. Whenever an entry's break flag or zero state differs from
 * the current segment's, the finished segment is stroked, and filled if enabled, and a new path
 * starts at the previous entry. colorFor picks colors from the axis side in onLeftAxis, which
 * updateAxisSide sets for each data set before colors are chosen. drawValues runs the base
 * rendering and then drawAll, which draws markers and labels for every data set through the reused
 * pixelPoint array.
 */
package de.zalriza.android.wlanapp.measurewifi.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

import de.zalriza.android.wlanapp.measurewifi.chart.MeasureChartBase.ChartMarker;

public class WifiLineRenderer extends com.github.mikephil.charting.renderer.LineChartRenderer {

    /**
     * Reused scratch point: value coordinates written here are converted to pixels in place, so
     * each use overwrites the last.
     */
    private float[] pixelPoint = new float[2];
    /**
     * Radius of dots at labelled entries; endDotRadius is used for the last entry.
     */
    private float dotRadius = Utils.convertDpToPixel(4f);
    private float endDotRadius = Utils.convertDpToPixel(6f);
    private Paint labelPaint;
    private Paint markerFillPaint;
    private Paint labelBackgroundPaint;
    /**
     * Padding added to the text size to get the label box size, in pixels.
     */
    private int labelPaddingY = (int) Utils.convertDpToPixel(10f);
    private int labelPaddingX = (int) Utils.convertDpToPixel(6f);
    private int labelCornerRadius = (int) Utils.convertDpToPixel(2f);
    /**
     * Overlap between the rounded upper half and the square lower half of a label box.
     */
    private int labelRectOffset = (int) Utils.convertDpToPixel(2f);
    private Paint markerStrokePaint;
    /**
     * When false, the end marker is skipped; dots and labels are still drawn.
     */
    private boolean showMarkers = true;
    /**
     * Set by updateAxisSide for the data set being drawn, and read by colorFor.
     */
    private boolean onLeftAxis;

    public WifiLineRenderer(com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider chart,
            com.github.mikephil.charting.animation.ChartAnimator animator,
            com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);

        labelPaint = new Paint();
        labelPaint.setColor(Color.parseColor("#ffffff"));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(Utils.convertDpToPixel(12f));
        labelPaint.setAntiAlias(true);

        labelBackgroundPaint = new Paint();
        labelBackgroundPaint.setColor(Color.parseColor("#8a000000"));
        labelBackgroundPaint.setAntiAlias(true);

        markerFillPaint = new Paint();
        markerFillPaint.setStyle(Paint.Style.FILL);
        markerFillPaint.setAntiAlias(true);

        markerStrokePaint = new Paint();
        markerStrokePaint.setStyle(Paint.Style.STROKE);
        markerStrokePaint.setStrokeWidth(Utils.convertDpToPixel(1f));
        markerStrokePaint.setColor(Color.parseColor("#8a000000"));
        markerStrokePaint.setAntiAlias(true);
    }

    public void setLabelTextSize(float textSize) {
        labelPaint.setTextSize(textSize);
    }

    public void setMarkerStrokeColor(int color) {
        markerStrokePaint.setColor(color);
    }

    public void setLabelBackgroundColor(int color) {
        labelBackgroundPaint.setColor(color);
    }

    public void setLabelColor(int color) {
        labelPaint.setColor(color);
    }

    public void setShowMarkers(boolean showMarkers) {
        this.showMarkers = showMarkers;
    }

    /**
     * full cycle of a spline based bezier line
     */
    @Override
    protected void drawHorizontalBezier(ILineDataSet dataSet) {

        // Only y is scaled by the animation phase here; x values are used as they are.
        float phaseY = mAnimator.getPhaseY();

        updateAxisSide(dataSet);
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());

        // mXBounds gives the visible index range, so entries min through min + range are visited.
        mXBounds.set(mChart, dataSet);

        boolean breakFlag = false;
        boolean hasZero = false;
        Entry entryTo;
        // Entry indices of the current segment; the fill closes the path down to the fill line
        // between their x values.
        int startSegment = 0;
        int endSegment = -1;
        int color = 0;
        if (mXBounds.range >= 1) {
            Entry previousLeft = dataSet.getEntryForIndex(mXBounds.min);
            startSegment = mXBounds.min;
            endSegment = mXBounds.min + mXBounds.range;
            boolean first = true;
            // The loop runs up to and including min + range. On the first pass, the path starts at
            // the first visible entry.
            for (int i = mXBounds.min + 1; i <= endSegment; i++) {
                entryTo = dataSet.getEntryForIndex(i);

                // a new segment with its own color starts where the break flag or the zero state changes
                if (first || isTransition(entryTo, breakFlag, hasZero)) {
                    // The first pass has nothing to draw yet. Later passes stroke the segment
                    // ending at i - 1, and the new segment starts at that same entry, so the line
                    // stays continuous.
                    if (!first) {
                        drawSegment(dataSet, trans, startSegment, i - 1, color);
                        startSegment = i - 1;
                    }
                    // The new segment's flags and color come from entryTo, the first entry after
                    // the shared start point.
                    ChartMarker marker = (ChartMarker) entryTo.getData();
                    hasZero = isZero(entryTo);
                    breakFlag = isBreakMarker(marker);

                    // cubicPath holds chart values here; drawSegment converts it to pixels.
                    cubicPath.reset();
                    cubicPath.moveTo(previousLeft.getX(), previousLeft.getY() * phaseY);
                    color = colorFor(marker, hasZero);
                    mRenderPaint.setColor(color);
                    first = false;
                }

                // Both control points sit at the horizontal midpoint, one at each endpoint's
                // height. Example: from (0, -60) to (10, -70), the controls are (5, -60) and (5,
                // -70).
                float leftCp = previousLeft.getX() + (entryTo.getX() - previousLeft.getX()) / 2.0f;
                cubicPath.cubicTo(leftCp, previousLeft.getY() * phaseY, leftCp, entryTo.getY() * phaseY, entryTo.getX(),
                        entryTo.getY() * phaseY);

                previousLeft = entryTo;
            }
        }
        // When the range is below 1, endSegment stays -1 and nothing is drawn.
        if (startSegment <= endSegment) {
            // Strokes the last open segment, which ends at the last visible entry.
            drawSegment(dataSet, trans, startSegment, endSegment, color);
        }

    }

    private boolean isBreakMarker(ChartMarker marker) {
        return marker != null && marker.breakFlag;
    }

    private boolean isBreakEntry(Entry entryTo) {
        return isBreakMarker((ChartMarker) entryTo.getData());
    }

    private boolean isTransition(Entry entry, boolean breakFlag, boolean hasZero) {
        boolean zero = isZero(entry);
        // Example: the current segment is neither a break nor zero. An entry with y 0 starts a new
        // segment, and so does one whose marker has breakFlag set.
        return breakFlag != isBreakEntry(entry) || hasZero != zero;
    }

    private static boolean isZero(Entry entryTo) {
        // Exact float comparison: only a y of exactly 0 counts as zero.
        return entryTo.getY() == 0.0f;
    }

    private void drawSegment(ILineDataSet dataSet, Transformer trans,
            int startSegment, int endSegment, int color) {
        // The fill copy is taken while cubicPath still holds chart values.
        if (dataSet.isDrawFilledEnabled()) {
            cubicFillPath.reset();
            cubicFillPath.addPath(cubicPath);
            fillPathSegment(mBitmapCanvas, dataSet, cubicFillPath, trans, startSegment, endSegment, color);
        }

        mRenderPaint.setStyle(Paint.Style.STROKE);

        // This converts cubicPath to pixels in place. The fill copy in cubicFillPath must therefore be taken before
        // this call, since fillPathSegment transforms it on its own.
        trans.pathValueToPixel(cubicPath);

        mBitmapCanvas.drawPath(cubicPath, mRenderPaint);

        // Resets the path effect on the shared render paint after stroking.
        mRenderPaint.setPathEffect(null);
    }

    private void fillPathSegment(Canvas c, ILineDataSet dataSet, Path spline,
            Transformer trans, int startSegment, int endSegment, int color) {
        // Here phaseY holds the fill line's y value from the fill formatter; the path is closed
        // down to it between the segment's end and start x values.
        float phaseY = dataSet.getFillFormatter().getFillLinePosition(dataSet, mChart);

        spline.lineTo(dataSet.getEntryForIndex(endSegment).getX(), phaseY);
        spline.lineTo(dataSet.getEntryForIndex(startSegment).getX(), phaseY);
        spline.close();

        trans.pathValueToPixel(spline);

        // A fill drawable takes precedence over a flat fill in the segment color with the data
        // set's fill alpha.
        Drawable drawable = dataSet.getFillDrawable();
        if (drawable != null) {
            drawFilledPath(c, spline, drawable);
        } else {
            drawFilledPath(c, spline, color, dataSet.getFillAlpha());
        }
    }

    /**
     * Draws the markers and labels after the base rendering.
     */
    @Override
    public void drawValues(Canvas canvas) {
        super.drawValues(canvas);
        drawAll(canvas);
    }

    private int colorFor(ChartMarker marker, boolean zero) {
        // Left-axis data always gets the dBm color. Otherwise a nonzero entry with a marker uses
        // index 2 for a break and 1 for no break, and zero values or entries without a marker use
        // index 0.
        if (onLeftAxis) {
            return WifiChartController.resolvedDbmLineColor;
        } else if (!zero && marker != null) {
            boolean b = marker.breakFlag;
            return WifiChartController.resolvedMeterColors[b ? 2 : 1];
        }
        return WifiChartController.resolvedMeterColors[0];
    }

    private int entryColor(Entry entry) {
        return colorFor((ChartMarker) entry.getData(), isZero(entry));
    }

    private void updateAxisSide(ILineDataSet dataSet) {
        onLeftAxis = dataSet.getAxisDependency() == com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT;
    }

    private void drawAll(Canvas canvas) {
        pixelPoint[0] = 0.0f;
        pixelPoint[1] = 0.0f;

        float phaseY = mAnimator.getPhaseY();
        float phaseX = mAnimator.getPhaseX();
        // For each data set, dots are drawn first, then the end marker, then labels, so labels are
        // painted over markers.
        for (ILineDataSet dataSet : mChart.getLineData().getDataSets()) {
            updateAxisSide(dataSet);
            Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
            drawDotMarkers(canvas, phaseX, phaseY, dataSet, trans);
            if (showMarkers) {
                drawEndMarker(canvas, phaseX, phaseY, dataSet, trans);
            }
            drawLabels(canvas, phaseX, phaseY, dataSet, trans);
        }
    }

    private void drawEndMarker(Canvas canvas, float phaseX, float phaseY, ILineDataSet dataSet,
            Transformer trans) {

        int entryCount = dataSet.getEntryCount();
        if (entryCount <= 0) {
            return;
        }
        Entry entry = dataSet.getEntryForIndex(entryCount - 1);
        // The end marker takes the color of the last entry, whatever its label.
        markerFillPaint.setColor(entryColor(entry));
        pixelPoint[0] = entry.getX() * phaseX;
        pixelPoint[1] = entry.getY() * phaseY;
        trans.pointValuesToPixel(pixelPoint);
        // With a single entry, its x is pinned to the content's left.
        if (entryCount == 1) {
            clampPointX();
        }
        drawMarker(canvas, endDotRadius);
    }

    private void drawDotMarkers(Canvas canvas, float phaseX, float phaseY,
            ILineDataSet dataSet, Transformer trans) {

        int entryCount = dataSet.getEntryCount();
        for (int i = 0; i < entryCount; i++) {
            Entry entry = dataSet.getEntryForIndex(i);
            ChartMarker m = (ChartMarker) entry.getData();
            int color = colorFor(m, isZero(entry));
            markerFillPaint.setColor(color);
            // The fill color is set before the check, but dots are drawn only for entries with a
            // non-empty label.
            if (!hasLabel(m)) {
                continue;
            }
            pixelPoint[0] = entry.getX() * phaseX;
            pixelPoint[1] = entry.getY() * phaseY;
            trans.pointValuesToPixel(pixelPoint);
            if (entryCount == 1) {
                clampPointX();
            }
            drawMarker(canvas, dotRadius);
        }
    }

    private void drawLabels(Canvas canvas, float phaseX, float phaseY, ILineDataSet dataSet,
            Transformer trans) {
        int entryCount = dataSet.getEntryCount();
        for (int i = 0; i < dataSet.getEntryCount(); i++) {
            Entry entry = dataSet.getEntryForIndex(i);
            ChartMarker m = (ChartMarker) entry.getData();
            int color = colorFor(m, isZero(entry));
            markerFillPaint.setColor(color);
            if (!hasLabel(m)) {
                continue;
            }
            String markerText = m.label;
            // The box size is the text size plus padding.
            int markerWidth = Utils.calcTextWidth(labelPaint, markerText) + labelPaddingX;
            int markerHeight = Utils.calcTextHeight(labelPaint, markerText) + labelPaddingY;

            pixelPoint[0] = entry.getX() * phaseX;
            pixelPoint[1] = entry.getY() * phaseY;
            trans.pointValuesToPixel(pixelPoint);
            if (entryCount == 1) {
                clampPointX();
            }

            // The box is centred horizontally on the point and vertically ends the bottom offset above the
            // chart's bottom.
            int left = (int) pixelPoint[0] - markerWidth / 2;
            int top = (int) mViewPortHandler.getChartHeight() - markerHeight - (int) mViewPortHandler.offsetBottom();
            int right = (int) pixelPoint[0] + markerWidth / 2;
            int bottom = (int) mViewPortHandler.getChartHeight() - (int) mViewPortHandler.offsetBottom();
            // The box is drawn in two parts: a rounded rect in the upper half and a square rect
            // from just above the middle to the bottom, so only the top corners look rounded.
            int middle = top + (bottom - top) / 2;

            RectF markerRect = new RectF(left, top, right, middle);
            canvas.drawRoundRect(markerRect, labelCornerRadius, labelCornerRadius, labelBackgroundPaint);
            Rect markerRectTriangle = new Rect(left, middle - labelRectOffset, right, bottom);
            canvas.drawRect(markerRectTriangle, labelBackgroundPaint);

            int markerTextX = left + (right - left) / 2;
            // ascent is negative, so subtracting half of descent plus ascent centres the glyphs
            // vertically on the box's middle.
            int markerTextY = top + (bottom - top) / 2
                    - (int) (labelPaint.descent() + labelPaint.ascent()) / 2;

            canvas.drawText(markerText, markerTextX, markerTextY, labelPaint);
        }
    }

    private void clampPointX() {
        // Used when a data set has one entry, so its point sits at the content's left edge.
        pixelPoint[0] = mViewPortHandler.contentLeft();
    }

    private boolean hasLabel(ChartMarker m) {
        // A null marker, a null label and an empty label all count as no label.
        return m != null && m.label != null && !"".equals(m.label);
    }

    private void drawMarker(Canvas canvas, float radius) {
        // The fill is drawn first, then the stroke, so the outline sits on top.
        canvas.drawCircle(pixelPoint[0], pixelPoint[1], radius, markerFillPaint);
        canvas.drawCircle(pixelPoint[0], pixelPoint[1], radius, markerStrokePaint);
    }
}
