// Stand-in for MPAndroidChart 3.0.3 (not served): com.github.mikephil.charting.buffer.BarBuffer.
// Holds four floats (left, top, right, bottom) per bar of one data set, in values until transformed.
package com.github.mikephil.charting.buffer;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarBuffer {

    public float[] buffer;
    protected int mSize;
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;
    protected boolean mInverted;
    protected float mBarWidth = 1f;

    public BarBuffer(int size) {
        buffer = new float[size];
    }

    public void setPhases(float phaseX, float phaseY) {
        mPhaseX = phaseX;
        mPhaseY = phaseY;
    }

    /** The set's index; the buffer needs none. */
    public void setDataSet(int index) {
    }

    public void setInverted(boolean inverted) {
        mInverted = inverted;
    }

    public void setBarWidth(float barWidth) {
        mBarWidth = barWidth;
    }

    /** Number of floats filled by the last {@link #feed}. */
    public int size() {
        return mSize;
    }

    public void feed(IBarDataSet data) {
        int count = (int) Math.ceil(data.getEntryCount() * mPhaseX);
        if (buffer.length < count * 4) {
            buffer = new float[count * 4];
        }
        mSize = 0;
        float half = mBarWidth / 2f;
        for (int i = 0; i < count; i++) {
            BarEntry e = data.getEntryForIndex(i);
            float top = Math.max(e.getY(), 0f) * mPhaseY;
            float bottom = Math.min(e.getY(), 0f) * mPhaseY;
            buffer[mSize++] = e.getX() - half;
            buffer[mSize++] = mInverted ? bottom : top;
            buffer[mSize++] = e.getX() + half;
            buffer[mSize++] = mInverted ? top : bottom;
        }
    }
}
