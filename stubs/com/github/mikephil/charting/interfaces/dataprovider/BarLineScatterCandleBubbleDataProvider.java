// Stand-in for MPAndroidChart 3.0.3 (not served):
// com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider.
// What renderers ask of a chart with x and y axes: the transformer of an axis and the visible x range.
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;

public interface BarLineScatterCandleBubbleDataProvider {

    Transformer getTransformer(YAxis.AxisDependency axis);

    boolean isInverted(YAxis.AxisDependency axis);

    float getLowestVisibleX();

    float getHighestVisibleX();
}
