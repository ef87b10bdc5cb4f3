// Stand-in for MPAndroidChart 3.0.3 (not served): com.github.mikephil.charting.formatter.IAxisValueFormatter.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {

    /** The label text of an axis value. */
    String getFormattedValue(float value, AxisBase axis);
}
