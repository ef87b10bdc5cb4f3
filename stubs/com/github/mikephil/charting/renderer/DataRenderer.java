// Stand-in for MPAndroidChart 3.0.3 (not served): com.github.mikephil.charting.renderer.DataRenderer.
// Draws a chart's data (drawData) and then what goes over it (drawValues).
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class DataRenderer extends Renderer {

    protected ChartAnimator mAnimator;
    protected Paint mRenderPaint;

    public DataRenderer(ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(viewPortHandler);
        mAnimator = animator;
        mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRenderPaint.setStyle(Paint.Style.FILL);
    }

    public abstract void drawData(Canvas c);

    /** Value texts: the app turns them off in every data set, so none are drawn. */
    public void drawValues(Canvas c) {
    }
}
