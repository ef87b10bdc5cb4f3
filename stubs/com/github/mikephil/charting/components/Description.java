// Stand-in for MPAndroidChart 3.0.3 (not served): com.github.mikephil.charting.components.Description.
// The chart's description text; the app only disables it, and no text is set, so nothing draws it.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
