// Stand-in for MPAndroidChart 3.0.3 (not served): com.github.mikephil.charting.data.CombinedData.
// The line data and the bar data of a CombinedChart.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class CombinedData {

    private LineData mLineData;
    private BarData mBarData;

    public void setData(LineData data) {
        mLineData = data;
    }

    public void setData(BarData data) {
        mBarData = data;
    }

    public LineData getLineData() {
        return mLineData;
    }

    public BarData getBarData() {
        return mBarData;
    }

    /** The line sets, then the bar sets. */
    public List<ChartData<?>> getAllData() {
        List<ChartData<?>> all = new ArrayList<>(2);
        if (mLineData != null) {
            all.add(mLineData);
        }
        if (mBarData != null) {
            all.add(mBarData);
        }
        return all;
    }
}
