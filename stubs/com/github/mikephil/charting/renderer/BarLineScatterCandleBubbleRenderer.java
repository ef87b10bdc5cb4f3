// Stand-in for MPAndroidChart 3.0.3 (not served):
// com.github.mikephil.charting.renderer.BarLineScatterCandleBubbleRenderer.
// Base of the line and bar renderers: the visible entry range of a set, and value texts.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class BarLineScatterCandleBubbleRenderer extends DataRenderer {

    protected XBounds mXBounds = new XBounds();

    public BarLineScatterCandleBubbleRenderer(ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
    }

    /** Draws each entry's y value above its point when the set enables values. */
    protected void drawSetValues(Canvas c, IDataSet<?> dataSet, Transformer trans) {
        if (!dataSet.isDrawValuesEnabled()) {
            return;
        }
        float[] point = new float[2];
        for (int i = 0; i < dataSet.getEntryCount(); i++) {
            Entry e = dataSet.getEntryForIndex(i);
            point[0] = e.getX();
            point[1] = e.getY() * mAnimator.getPhaseY();
            trans.pointValuesToPixel(point);
            if (mViewPortHandler.isInBoundsX(point[0])) {
                c.drawText(String.valueOf(e.getY()), point[0], point[1] - Utils.convertDpToPixel(4f), mValuePaint);
            }
        }
    }

    /**
     * The entries of a set to draw: from min, the last entry at or left of the visible range, over
     * range further entries up to the first one at or right of it (all entries when they fit).
     */
    public class XBounds {

        public int min;
        public int max;
        public int range;

        public void set(BarLineScatterCandleBubbleDataProvider chart, IDataSet<?> dataSet) {
            float low = chart.getLowestVisibleX();
            float high = chart.getHighestVisibleX();
            int count = dataSet.getEntryCount();
            min = 0;
            max = count - 1;
            for (int i = 0; i < count; i++) {
                float x = dataSet.getEntryForIndex(i).getX();
                if (x <= low) {
                    min = i;
                }
                if (x >= high) {
                    max = i;
                    break;
                }
            }
            range = Math.max(0, (int) ((max - min) * mAnimator.getPhaseX()));
        }
    }
}
