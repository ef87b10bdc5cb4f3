// Stand-in for MPAndroidChart 3.0.3 (not served): com.github.mikephil.charting.components.XAxis.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    /** The axis is drawn below the content, the one position the app sets. */
    public enum XAxisPosition {
        BOTTOM
    }

    protected float mLabelRotationAngle = 0f;

    public void setPosition(XAxisPosition position) {
    }

    public float getLabelRotationAngle() {
        return mLabelRotationAngle;
    }
}
