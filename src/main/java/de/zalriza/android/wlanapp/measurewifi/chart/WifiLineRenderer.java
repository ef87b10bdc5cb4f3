package de.zalriza.android.wlanapp.measurewifi.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.Entry;

/**
 * Splits each data set's cubic line into segments that get their own colour and fill. After the
 * base rendering it adds dot markers, an end marker and label boxes.
 */
public class WifiLineRenderer extends com.github.mikephil.charting.h.j {

    private float[] pixelPoint = new float[2];
    private float dotRadius = com.github.mikephil.charting.i.h.a(4f);
    private float endDotRadius = com.github.mikephil.charting.i.h.a(6f);
    private Paint labelPaint;
    private Paint markerFillPaint;
    private Paint labelBackgroundPaint;
    private int labelPaddingY = (int) com.github.mikephil.charting.i.h.a(10f);
    private int labelPaddingX = (int) com.github.mikephil.charting.i.h.a(6f);
    private int labelCornerRadius = (int) com.github.mikephil.charting.i.h.a(2f);
    private int labelRectOffset = (int) com.github.mikephil.charting.i.h.a(2f);
    private Paint markerStrokePaint;
    private boolean showMarkers = true;
    private boolean onLeftAxis;

    public WifiLineRenderer(com.github.mikephil.charting.f.a.g chart, com.github.mikephil.charting.a.a_2 animator,
            com.github.mikephil.charting.i.i viewPortHandler) {
        super(chart, animator, viewPortHandler);

        labelPaint = new Paint();
        labelPaint.setColor(Color.parseColor("#ffffff"));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(com.github.mikephil.charting.i.h.a(12f));
        labelPaint.setAntiAlias(true);

        labelBackgroundPaint = new Paint();
        labelBackgroundPaint.setColor(Color.parseColor("#8a000000"));
        labelBackgroundPaint.setAntiAlias(true);

        markerFillPaint = new Paint();
        markerFillPaint.setStyle(Paint.Style.FILL);
        markerFillPaint.setAntiAlias(true);

        markerStrokePaint = new Paint();
        markerStrokePaint.setStyle(Paint.Style.STROKE);
        markerStrokePaint.setStrokeWidth(com.github.mikephil.charting.i.h.a(1f));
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
    protected void a(com.github.mikephil.charting.f.b.f_2 dataSet) {

        float phaseY = g.a();

        updateAxisSide(dataSet);
        com.github.mikephil.charting.i.f_2 trans = a.a(dataSet.z());

        f.a(a, dataSet);

        boolean breakFlag = false;
        boolean hasZero = false;
        Entry entryTo;
        int startSegment = 0;
        int endSegment = -1;
        int color = 0;
        if (f.c >= 1) {
            Entry previousLeft = dataSet.d(f.a);
            startSegment = f.a;
            endSegment = f.a + f.c;
            boolean first = true;
            // The loop runs up to and including f.a + f.c. On the first pass, the path starts at
            // the first visible entry.
            for (int i = f.a + 1; i <= endSegment; i++) {
                entryTo = dataSet.d(i);

                // a new segment with its own color starts where the break flag or the zero state changes
                if (first || isTransition(entryTo, breakFlag, hasZero)) {
                    if (!first) {
                        drawSegment(dataSet, trans, startSegment, i, color);
                        // The new segment starts one entry back, where the restarted path begins.
                        // This way adjacent segments share a point and the line has no gap.
                        startSegment = i - 1;
                    }
                    ChartMarker marker = (ChartMarker) entryTo.h();
                    hasZero = isZero(entryTo);
                    breakFlag = isBreakMarker(marker);

                    l.reset();
                    l.moveTo(previousLeft.i(), previousLeft.b() * phaseY);
                    color = colorFor(marker, hasZero);
                    h_3.setColor(color);
                    first = false;
                }

                // Both control points share the x midway between the two entries, giving
                // horizontal tangents at each point. For example, x values 2 and 4 put both at 3.
                float leftCp = previousLeft.i() + (entryTo.i() - previousLeft.i()) / 2.0f;
                l.cubicTo(leftCp, previousLeft.b() * phaseY, leftCp, entryTo.b() * phaseY, entryTo.i(),
                        entryTo.b() * phaseY);

                previousLeft = entryTo;
            }
        }
        // When f.c is below 1, endSegment stays -1 and nothing is drawn.
        if (startSegment <= endSegment) {
            drawSegment(dataSet, trans, startSegment, endSegment, color);
        }

    }

    private boolean isBreakMarker(ChartMarker marker) {
        return marker.breakFlag;
    }

    private boolean isBreakEntry(Entry entryTo) {
        return ((ChartMarker) entryTo.h()).breakFlag;
    }

    /**
     * A transition is either a change of the break flag or a switch between zero and non-zero
     * values.
     */
    private boolean isTransition(Entry entry, boolean breakFlag, boolean hasZero) {
        boolean zero = isZero(entry);
        return breakFlag != isBreakEntry(entry) || hasZero != zero;
    }

    private static boolean isZero(Entry entryTo) {
        // This is an exact comparison, so only a value of exactly 0 counts as zero.
        return entryTo.b() == 0.0f;
    }

    private void drawSegment(com.github.mikephil.charting.f.b.f_2 dataSet, com.github.mikephil.charting.i.f_2 trans,
            int startSegment, int endSegment, int color) {
        if (dataSet.Q()) {
            m_3.reset();
            m_3.addPath(l);
            fillPathSegment(d, dataSet, m_3, trans, startSegment, endSegment, color);
        }

        h_3.setStyle(Paint.Style.STROKE);

        // This converts l to pixels in place. The fill copy in m_3 must therefore be taken before
        // this call, since fillPathSegment transforms it on its own.
        trans.a(l);

        d.drawPath(l, h_3);

        h_3.setPathEffect(null);
    }

    private void fillPathSegment(Canvas c, com.github.mikephil.charting.f.b.f_2 dataSet, Path spline,
            com.github.mikephil.charting.i.f_2 trans, int startSegment, int endSegment, int color) {
        float phaseY = dataSet.L().a(dataSet, a);

        // The fill outline is closed by dropping to the fill line at the x of the segment's last
        // and first entries.
        spline.lineTo(dataSet.d(endSegment).i(), phaseY);
        spline.lineTo(dataSet.d(startSegment).i(), phaseY);
        spline.close();

        trans.a(spline);

        Drawable drawable = dataSet.N();
        if (drawable != null) {
            a(c, spline, drawable);
        } else {
            a(c, spline, color, dataSet.O());
        }
    }

    /**
     * Draws the markers and labels after the base rendering.
     */
    @Override
    public void b(Canvas canvas) {
        super.b(canvas);
        drawAll(canvas);
    }

    /**
     * The left axis always uses the dBm colour. Otherwise a non-zero entry with a marker uses
     * index 2 when it has a break flag and index 1 when it does not. Zero or marker-less entries
     * use index 0, so resolvedMeterColors needs at least three entries.
     */
    private int colorFor(ChartMarker marker, boolean zero) {
        if (onLeftAxis) {
            return WifiChartController.resolvedDbmLineColor;
        } else if (!zero && marker != null) {
            boolean b = marker.breakFlag;
            return WifiChartController.resolvedMeterColors[b ? 2 : 1];
        }
        return WifiChartController.resolvedMeterColors[0];
    }

    private int entryColor(Entry entry) {
        return colorFor((ChartMarker) entry.h(), isZero(entry));
    }

    /**
     * onLeftAxis is shared state that colorFor depends on. It must be refreshed for each data set
     * before any colour is chosen.
     */
    private void updateAxisSide(com.github.mikephil.charting.f.b.f_2 dataSet) {
        onLeftAxis = dataSet.z() == com.github.mikephil.charting.c.i.a_2.LEFT;
    }

    private void drawAll(Canvas canvas) {
        // pixelPoint is a single scratch buffer reused for every marker and label, so each draw
        // has to fill it again first.
        pixelPoint[0] = 0.0f;
        pixelPoint[1] = 0.0f;

        float phaseY = g.a();
        float phaseX = g.b();
        for (com.github.mikephil.charting.f.b.f_2 dataSet : a.getLineData().i()) {
            updateAxisSide(dataSet);
            com.github.mikephil.charting.i.f_2 trans = a.a(dataSet.z());
            drawDotMarkers(canvas, phaseX, phaseY, dataSet, trans);
            if (showMarkers) {
                drawEndMarker(canvas, phaseX, phaseY, dataSet, trans);
            }
            drawLabels(canvas, phaseX, phaseY, dataSet, trans);
        }
    }

    private void drawEndMarker(Canvas canvas, float phaseX, float phaseY, com.github.mikephil.charting.f.b.f_2 dataSet,
            com.github.mikephil.charting.i.f_2 trans) {

        int entryCount = dataSet.B();
        if (entryCount <= 0) {
            return;
        }
        Entry entry = dataSet.d(entryCount - 1);
        markerFillPaint.setColor(entryColor(entry));
        pixelPoint[0] = entry.i() * phaseX;
        pixelPoint[1] = entry.b() * phaseY;
        trans.a(pixelPoint);
        // With a single entry, its x is pinned to o.f().
        if (entryCount == 1) {
            clampPointX();
        }
        drawMarker(canvas, endDotRadius);
    }

    private void drawDotMarkers(Canvas canvas, float phaseX, float phaseY,
            com.github.mikephil.charting.f.b.f_2 dataSet, com.github.mikephil.charting.i.f_2 trans) {

        int entryCount = dataSet.B();
        for (int i = 0; i < entryCount; i++) {
            Entry entry = dataSet.d(i);
            ChartMarker m = (ChartMarker) entry.h();
            int color = colorFor(m, isZero(entry));
            markerFillPaint.setColor(color);
            // Only entries with a non-empty label get a dot. The fill colour set above is
            // overwritten on the next pass.
            if (!hasLabel(m)) {
                continue;
            }
            pixelPoint[0] = entry.i() * phaseX;
            pixelPoint[1] = entry.b() * phaseY;
            trans.a(pixelPoint);
            if (entryCount == 1) {
                clampPointX();
            }
            drawMarker(canvas, dotRadius);
        }
    }

    private void drawLabels(Canvas canvas, float phaseX, float phaseY, com.github.mikephil.charting.f.b.f_2 dataSet,
            com.github.mikephil.charting.i.f_2 trans) {
        int entryCount = dataSet.B();
        for (int i = 0; i < dataSet.B(); i++) {
            Entry entry = dataSet.d(i);
            ChartMarker m = (ChartMarker) entry.h();
            int color = colorFor(m, isZero(entry));
            markerFillPaint.setColor(color);
            if (!hasLabel(m)) {
                continue;
            }
            String markerText = m.label;
            // The box size is the measured text plus padding in each direction.
            int markerWidth = com.github.mikephil.charting.i.h.a(labelPaint, markerText) + labelPaddingX;
            int markerHeight = com.github.mikephil.charting.i.h.b(labelPaint, markerText) + labelPaddingY;

            pixelPoint[0] = entry.i() * phaseX;
            pixelPoint[1] = entry.b() * phaseY;
            trans.a(pixelPoint);
            if (entryCount == 1) {
                clampPointX();
            }

            // The box is centred horizontally on the point and vertically spans o.d() above o.m().
            int left = (int) pixelPoint[0] - markerWidth / 2;
            int top = (int) o.m() - markerHeight - (int) o.d();
            int right = (int) pixelPoint[0] + markerWidth / 2;
            int bottom = (int) o.m() - (int) o.d();
            int middle = top + (bottom - top) / 2;

            // The upper half is rounded. The lower half is a plain rect reaching labelRectOffset
            // into the upper half, so only the top corners look rounded.
            RectF markerRect = new RectF(left, top, right, middle);
            canvas.drawRoundRect(markerRect, labelCornerRadius, labelCornerRadius, labelBackgroundPaint);
            Rect markerRectTriangle = new Rect(left, middle - labelRectOffset, right, bottom);
            canvas.drawRect(markerRectTriangle, labelBackgroundPaint);

            int markerTextX = left + (right - left) / 2;
            // ascent is negative, so subtracting half of descent+ascent moves the baseline down so
            // that the text is centred vertically in the box.
            int markerTextY = top + (bottom - top) / 2
                    - (int) (labelPaint.descent() + labelPaint.ascent()) / 2;

            canvas.drawText(markerText, markerTextX, markerTextY, labelPaint);
        }
    }

    private void clampPointX() {
        pixelPoint[0] = o.f();
    }

    /**
     * Null markers, null labels and empty labels all count as having no label.
     */
    private boolean hasLabel(ChartMarker m) {
        return m != null && m.label != null && !"".equals(m.label);
    }

    private void drawMarker(Canvas canvas, float radius) {
        canvas.drawCircle(pixelPoint[0], pixelPoint[1], radius, markerFillPaint);
        canvas.drawCircle(pixelPoint[0], pixelPoint[1], radius, markerStrokePaint);
    }
}
