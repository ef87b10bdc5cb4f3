// Stand-in for MPAndroidChart 3.0.3 (not served): com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider.
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.data.BarData;

/**
 * The library's interface also asks for bar-shadow, value-above-bar and full-bar highlight
 * settings.
 */
public interface BarDataProvider extends BarLineScatterCandleBubbleDataProvider {

    BarData getBarData();
}
