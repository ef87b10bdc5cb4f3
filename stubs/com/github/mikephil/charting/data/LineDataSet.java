// Stand-in for MPAndroidChart 3.0.3 (not served): com.github.mikephil.charting.data.LineDataSet.
// A line's entries and what the app's line renderer reads: width, fill alpha and the fill formatter's line.
// Mode, circles, highlights and fill colour are taken and unused.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {

    /** The line runs through its entries with horizontal tangents at each one. */
    public enum Mode {
        HORIZONTAL_BEZIER
    }

    private float mLineWidth = Utils.convertDpToPixel(1f);
    private boolean mDrawFilled;
    private int mFillAlpha = 85;
    // without a formatter set, the fill reaches down (or up) to the value 0
    private IFillFormatter mFillFormatter = (dataSet, dataProvider) -> 0f;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    public void setMode(Mode mode) {
    }

    /** In dp. */
    public void setLineWidth(float width) {
        mLineWidth = Utils.convertDpToPixel(width);
    }

    @Override
    public float getLineWidth() {
        return mLineWidth;
    }

    public void setDrawCircles(boolean enabled) {
    }

    public void setDrawHighlightIndicators(boolean enabled) {
    }

    public void setDrawFilled(boolean filled) {
        mDrawFilled = filled;
    }

    @Override
    public boolean isDrawFilledEnabled() {
        return mDrawFilled;
    }

    public void setFillAlpha(int alpha) {
        mFillAlpha = alpha;
    }

    @Override
    public int getFillAlpha() {
        return mFillAlpha;
    }

    public void setFillColor(int color) {
    }

    /** None: the app sets no fill drawable. */
    @Override
    public Drawable getFillDrawable() {
        return null;
    }

    public void setFillFormatter(IFillFormatter formatter) {
        mFillFormatter = formatter;
    }

    @Override
    public IFillFormatter getFillFormatter() {
        return mFillFormatter;
    }
}
