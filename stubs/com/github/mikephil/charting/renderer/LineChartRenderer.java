// Stand-in for MPAndroidChart 3.0.3 (not served): com.github.mikephil.charting.renderer.LineChartRenderer.
// Has each line set drawn into a bitmap of the chart's size by drawHorizontalBezier, which the app's
// renderer gives, then shows that bitmap on the chart's canvas.
package com.github.mikephil.charting.renderer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class LineChartRenderer extends LineRadarRenderer {

    protected LineDataProvider mChart;
    protected Bitmap mDrawBitmap;
    protected Canvas mBitmapCanvas;
    protected Path cubicPath = new Path();
    protected Path cubicFillPath = new Path();

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void drawData(Canvas c) {
        LineData lineData = mChart.getLineData();
        int width = (int) mViewPortHandler.getChartWidth();
        int height = (int) mViewPortHandler.getChartHeight();
        if (lineData == null || width <= 0 || height <= 0) {
            return;
        }
        if (mDrawBitmap == null || mDrawBitmap.getWidth() != width || mDrawBitmap.getHeight() != height) {
            mDrawBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mBitmapCanvas = new Canvas(mDrawBitmap);
        }
        mDrawBitmap.eraseColor(Color.TRANSPARENT);
        for (ILineDataSet dataSet : lineData.getDataSets()) {
            // Unlike the library, the set's visible flag is not checked.
            if (dataSet.getEntryCount() > 0) {
                drawDataSet(dataSet);
            }
        }
        c.drawBitmap(mDrawBitmap, 0, 0, null);
    }

    protected void drawDataSet(ILineDataSet dataSet) {
        mRenderPaint.setStrokeWidth(dataSet.getLineWidth());
        mRenderPaint.setPathEffect(null);
        // Always the bezier; the library picks the drawing by the set's mode and applies its dash
        // effect.
        drawHorizontalBezier(dataSet);
    }

    protected abstract void drawHorizontalBezier(ILineDataSet dataSet);
}
