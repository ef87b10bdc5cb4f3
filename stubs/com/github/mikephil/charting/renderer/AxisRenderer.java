// Stand-in for MPAndroidChart 3.0.3 (not served): com.github.mikephil.charting.renderer.AxisRenderer.
// Works out the values an axis labels (computeAxis) and draws its labels, grid lines and line.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class AxisRenderer extends Renderer {

    protected AxisBase mAxis;
    protected Transformer mTrans;
    protected Paint mGridPaint;
    protected Paint mAxisLabelPaint;
    protected Paint mAxisLinePaint;

    public AxisRenderer(ViewPortHandler viewPortHandler, Transformer trans, AxisBase axis) {
        super(viewPortHandler);
        mTrans = trans;
        mAxis = axis;
        mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGridPaint = new Paint();
        mGridPaint.setStyle(Paint.Style.STROKE);
        mAxisLinePaint = new Paint();
        mAxisLinePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Unlike the library, there is no inverted flag or zoom mapping; min and max are used as
     * given.
     */
    public void computeAxis(float min, float max) {
        computeAxisValues(min, max);
    }

    /**
     * Fills the axis's entries: with forced labels exactly the label count, evenly from min to max;
     * otherwise multiples of a round step (1, 2 or 5 times a power of ten, at least the granularity).
     */
    protected void computeAxisValues(float min, float max) {
        int labelCount = mAxis.getLabelCount();
        double range = Math.abs(max - min);
        if (labelCount == 0 || range <= 0 || Double.isInfinite(range)) {
            mAxis.mEntries = new float[0];
            mAxis.mCenteredEntries = new float[0];
            mAxis.mEntryCount = 0;
            return;
        }
        double interval = range / (labelCount - 1);
        double first = min;
        int count = labelCount;
        if (!mAxis.isForceLabelsEnabled()) {
            double magnitude = Math.pow(10, Math.floor(Math.log10(interval)));
            double normal = interval / magnitude;
            // The library would keep a step such as 3; here it rises to 1, 2, 5 or 10 times a
            // power of ten.
            interval = (normal <= 1 ? 1 : normal <= 2 ? 2 : normal <= 5 ? 5 : 10) * magnitude;
            interval = Math.max(interval, mAxis.getGranularity());
            first = Math.ceil(min / interval) * interval;
            count = (int) Math.floor((max - first) / interval + 1e-6) + 1;
        }
        mAxis.mEntryCount = count;
        mAxis.mEntries = new float[count];
        mAxis.mCenteredEntries = new float[count];
        for (int i = 0; i < count; i++) {
            mAxis.mEntries[i] = (float) (first + i * interval);
            mAxis.mCenteredEntries[i] = (float) (first + (i + 0.5) * interval);
        }
        mAxis.mDecimals = interval < 1 ? (int) Math.ceil(-Math.log10(interval)) : 0;
    }

    protected void setupGridPaint() {
        mGridPaint.setColor(mAxis.getGridColor());
        mGridPaint.setStrokeWidth(mAxis.getGridLineWidth());
        // The library sets the axis's grid dash effect here; this stub draws solid grid lines.
        mGridPaint.setPathEffect(null);
    }

    protected void setupAxisLinePaint() {
        mAxisLinePaint.setColor(mAxis.getAxisLineColor());
        mAxisLinePaint.setStrokeWidth(mAxis.getAxisLineWidth());
        mAxisLinePaint.setPathEffect(mAxis.getAxisLineDashPathEffect());
    }

    public abstract void renderAxisLabels(Canvas c);

    public abstract void renderGridLines(Canvas c);

    public abstract void renderAxisLine(Canvas c);
}
