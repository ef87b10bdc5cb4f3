// Stand-in for MPAndroidChart 3.0.3 (not served): com.github.mikephil.charting.renderer.LineRadarRenderer.
// Fills the area inside a path with a drawable or a colour.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class LineRadarRenderer extends BarLineScatterCandleBubbleRenderer {

    public LineRadarRenderer(ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
    }

    /** The drawable stretched over the content, showing only inside the path. */
    protected void drawFilledPath(Canvas c, Path filledPath, Drawable drawable) {
        int save = c.save();
        c.clipPath(filledPath);
        drawable.setBounds((int) mViewPortHandler.contentLeft(), (int) mViewPortHandler.contentTop(),
                (int) mViewPortHandler.contentRight(), (int) mViewPortHandler.contentBottom());
        drawable.draw(c);
        c.restoreToCount(save);
    }

    /** The colour (its alpha replaced by fillAlpha, 0..255) inside the path. */
    protected void drawFilledPath(Canvas c, Path filledPath, int fillColor, int fillAlpha) {
        int save = c.save();
        c.clipPath(filledPath);
        c.drawColor((fillAlpha << 24) | (fillColor & 0xffffff));
        c.restoreToCount(save);
    }
}
