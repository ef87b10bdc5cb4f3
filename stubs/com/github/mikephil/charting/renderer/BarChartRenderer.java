// Stand-in for MPAndroidChart 3.0.3 (not served): com.github.mikephil.charting.renderer.BarChartRenderer.
// Keeps one BarBuffer per bar set and has each set drawn by drawDataSet, which the app's renderer gives.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class BarChartRenderer extends BarLineScatterCandleBubbleRenderer {

    protected BarDataProvider mChart;
    protected BarBuffer[] mBarBuffers;

    public BarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void drawData(Canvas c) {
        BarData barData = mChart.getBarData();
        if (barData == null) {
            return;
        }
        if (mBarBuffers == null || mBarBuffers.length != barData.getDataSetCount()) {
            mBarBuffers = new BarBuffer[barData.getDataSetCount()];
            for (int i = 0; i < mBarBuffers.length; i++) {
                mBarBuffers[i] = new BarBuffer(barData.getDataSets().get(i).getEntryCount() * 4);
            }
        }
        // Every set is drawn, unlike the library, which skips invisible sets; buffers are also
        // built here rather than in the library's initBuffers.
        for (int i = 0; i < barData.getDataSetCount(); i++) {
            drawDataSet(c, barData.getDataSets().get(i), i);
        }
    }

    protected abstract void drawDataSet(Canvas c, IBarDataSet dataSet, int index);
}
