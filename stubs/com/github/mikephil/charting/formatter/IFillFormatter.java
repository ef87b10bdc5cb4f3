// Stand-in for MPAndroidChart 3.0.3 (not served): com.github.mikephil.charting.formatter.IFillFormatter.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public interface IFillFormatter {

    /** The y value that a filled line's fill reaches to. */
    float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider);
}
