// Stand-in for MPAndroidChart 3.0.3 (not served): com.github.mikephil.charting.renderer.LineChartRenderer.
// Draws each line set as a horizontal Bezier curve (and its fill) into a bitmap of the chart's size, then
// shows that bitmap on the chart's canvas.
package com.github.mikephil.charting.renderer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineChartRenderer extends LineRadarRenderer {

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
            if (dataSet.getEntryCount() > 0) {
                drawDataSet(dataSet);
            }
        }
        c.drawBitmap(mDrawBitmap, 0, 0, null);
    }

    protected void drawDataSet(ILineDataSet dataSet) {
        mRenderPaint.setStrokeWidth(dataSet.getLineWidth());
        mRenderPaint.setPathEffect(null);
        drawHorizontalBezier(dataSet);
    }

    /** Between two entries both control points lie at the middle x, so the curve is flat at every entry. */
    protected void drawHorizontalBezier(ILineDataSet dataSet) {
        float phaseY = mAnimator.getPhaseY();
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        mXBounds.set(mChart, dataSet);
        if (mXBounds.range < 1) {
            return;
        }
        Entry previous = dataSet.getEntryForIndex(mXBounds.min);
        cubicPath.reset();
        cubicPath.moveTo(previous.getX(), previous.getY() * phaseY);
        for (int i = mXBounds.min + 1; i <= mXBounds.min + mXBounds.range; i++) {
            Entry e = dataSet.getEntryForIndex(i);
            float midX = previous.getX() + (e.getX() - previous.getX()) / 2f;
            cubicPath.cubicTo(midX, previous.getY() * phaseY, midX, e.getY() * phaseY, e.getX(), e.getY() * phaseY);
            previous = e;
        }
        if (dataSet.isDrawFilledEnabled()) {
            float fillY = dataSet.getFillFormatter().getFillLinePosition(dataSet, mChart);
            cubicFillPath.reset();
            cubicFillPath.addPath(cubicPath);
            cubicFillPath.lineTo(previous.getX(), fillY);
            cubicFillPath.lineTo(dataSet.getEntryForIndex(mXBounds.min).getX(), fillY);
            cubicFillPath.close();
            trans.pathValueToPixel(cubicFillPath);
            if (dataSet.getFillDrawable() != null) {
                drawFilledPath(mBitmapCanvas, cubicFillPath, dataSet.getFillDrawable());
            } else {
                drawFilledPath(mBitmapCanvas, cubicFillPath, dataSet.getFillColor(), dataSet.getFillAlpha());
            }
        }
        mRenderPaint.setColor(dataSet.getColor());
        mRenderPaint.setStyle(Paint.Style.STROKE);
        trans.pathValueToPixel(cubicPath);
        mBitmapCanvas.drawPath(cubicPath, mRenderPaint);
    }

    @Override
    public void drawValues(Canvas c) {
        LineData lineData = mChart.getLineData();
        if (lineData != null) {
            for (ILineDataSet dataSet : lineData.getDataSets()) {
                drawSetValues(c, dataSet, mChart.getTransformer(dataSet.getAxisDependency()));
            }
        }
    }
}
