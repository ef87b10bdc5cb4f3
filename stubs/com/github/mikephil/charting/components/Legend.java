// Stand-in for MPAndroidChart 3.0.3 (not served): com.github.mikephil.charting.components.Legend.
// The chart's legend; the app only disables it (it draws its own legend), so nothing draws it.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
