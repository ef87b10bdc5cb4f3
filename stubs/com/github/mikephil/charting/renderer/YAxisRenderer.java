// Stand-in for MPAndroidChart 3.0.3 (not served): com.github.mikephil.charting.renderer.YAxisRenderer.
// Draws a y axis: labels beside the content (through its value formatter), horizontal grid lines, the axis line.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class YAxisRenderer extends AxisRenderer {

    protected YAxis mYAxis;

    public YAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, trans, yAxis);
        mYAxis = yAxis;
    }

    /** The width the labels take outside the content: the widest label and the x offset on both sides. */
    public float getRequiredWidth() {
        if (!mYAxis.isEnabled()) {
            return 0f;
        }
        mAxisLabelPaint.setTextSize(mYAxis.getTextSize());
        float widest = 0f;
        for (int i = 0; i < mYAxis.mEntryCount; i++) {
            String label = mYAxis.getValueFormatter().getFormattedValue(mYAxis.mEntries[i], mYAxis);
            widest = Math.max(widest, Utils.calcTextWidth(mAxisLabelPaint, label));
        }
        return widest + 2 * mYAxis.getXOffset();
    }

    /** The y pixel of each entry, in the odd slots. */
    private float[] entryPixels() {
        float[] positions = new float[mYAxis.mEntryCount * 2];
        for (int i = 0; i < mYAxis.mEntryCount; i++) {
            positions[i * 2 + 1] = mYAxis.mEntries[i];
        }
        mTrans.pointValuesToPixel(positions);
        return positions;
    }

    @Override
    public void renderAxisLabels(Canvas c) {
        // Unlike MPAndroidChart, this stub ignores whether labels are turned off and ignores the
        // label position, so labels always sit outside the content.
        if (!mYAxis.isEnabled()) {
            return;
        }
        boolean left = mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        float x = left ? mViewPortHandler.contentLeft() - mYAxis.getXOffset()
                : mViewPortHandler.contentRight() + mYAxis.getXOffset();
        mAxisLabelPaint.setTextSize(mYAxis.getTextSize());
        mAxisLabelPaint.setColor(mYAxis.getTextColor());
        mAxisLabelPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        // The library offsets labels by the text height divided by 2.5 plus the axis's y offset;
        // this stub uses half the height and no y offset.
        float centre = Utils.calcTextHeight(mAxisLabelPaint, "A") / 2f;
        float[] positions = entryPixels();
        for (int i = 0; i < mYAxis.mEntryCount; i++) {
            String label = mYAxis.getValueFormatter().getFormattedValue(mYAxis.mEntries[i], mYAxis);
            c.drawText(label, x, positions[i * 2 + 1] + centre, mAxisLabelPaint);
        }
    }

    @Override
    public void renderGridLines(Canvas c) {
        if (!mYAxis.isDrawGridLinesEnabled() || !mYAxis.isEnabled()) {
            return;
        }
        // This stub never draws the library's zero line.
        setupGridPaint();
        float[] positions = entryPixels();
        for (int i = 1; i < positions.length; i += 2) {
            c.drawLine(mViewPortHandler.contentLeft(), positions[i], mViewPortHandler.contentRight(), positions[i],
                    mGridPaint);
        }
    }

    @Override
    public void renderAxisLine(Canvas c) {
        if (!mYAxis.isDrawAxisLineEnabled() || !mYAxis.isEnabled()) {
            return;
        }
        setupAxisLinePaint();
        float x = mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT
                ? mViewPortHandler.contentLeft() : mViewPortHandler.contentRight();
        c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mAxisLinePaint);
    }
}
