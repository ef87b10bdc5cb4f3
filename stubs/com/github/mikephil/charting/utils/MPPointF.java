// Stand-in for MPAndroidChart 3.0.3 (not served): com.github.mikephil.charting.utils.MPPointF.
// A point; for labels it is the anchor (0..1 of the text's width and height) placed on the position.
package com.github.mikephil.charting.utils;

public class MPPointF {

    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
