// Stand-in for MPAndroidChart 3.0.3 (not served):
// com.github.mikephil.charting.renderer.BarLineScatterCandleBubbleRenderer.
// Base of the line and bar renderers: the visible entry range of a set.
package com.github.mikephil.charting.renderer;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class BarLineScatterCandleBubbleRenderer extends DataRenderer {

    protected XBounds mXBounds = new XBounds();

    public BarLineScatterCandleBubbleRenderer(ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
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
