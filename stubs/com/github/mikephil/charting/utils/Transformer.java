// Stand-in for MPAndroidChart 3.0.3 (not served): com.github.mikephil.charting.utils.Transformer.
// Maps chart values (x, and y of one axis) to pixels in the content rectangle.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

public class Transformer {

    protected final ViewPortHandler mViewPortHandler;
    protected final Matrix mMatrix = new Matrix();

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    /** xMin..xMin+deltaX spans the content's width, yMin..yMin+deltaY its height (upwards unless inverted). */
    public void prepareMatrix(float xMin, float deltaX, float yMin, float deltaY, boolean inverted) {
        RectF r = mViewPortHandler.getContentRect();
        mMatrix.reset();
        mMatrix.postTranslate(-xMin, -yMin);
        mMatrix.postScale(r.width() / deltaX, (inverted ? 1f : -1f) * r.height() / deltaY);
        mMatrix.postTranslate(r.left, inverted ? r.top : r.bottom);
    }

    /** Transforms x, y pairs in place. */
    public void pointValuesToPixel(float[] pts) {
        mMatrix.mapPoints(pts);
    }

    public void pathValueToPixel(Path path) {
        path.transform(mMatrix);
    }
}
