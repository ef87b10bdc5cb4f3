// Stand-in for MPAndroidChart 3.0.3 (not served): com.github.mikephil.charting.animation.ChartAnimator.
// No animation is started anywhere, so both phases stay at 1 (everything drawn in full).
package com.github.mikephil.charting.animation;

public class ChartAnimator {

    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;

    public float getPhaseX() {
        return mPhaseX;
    }

    public float getPhaseY() {
        return mPhaseY;
    }
}
