/*
 * Draws one filled circle centred in the view's content area. onMeasure works out the centre and
 * radius from the measure-spec sizes minus padding and stores them in fields, and onDraw only
 * reads those fields, so drawing depends on a measure pass having run first.
 */
package de.zalriza.android.wlanapp.measurewifi.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PulseAnimator extends View {

    private Paint paint = new Paint();
    private float radius, centerX, centerY;

    public PulseAnimator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        centerX = width * .5f;
        centerY = height * .5f;
        // The radius is half the smaller side, so a 200x100 content area gives centre (100, 50)
        // and radius 50, with the circle touching the top and bottom edges.
        radius = Math.min(width, height) * .5f;

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(centerX, centerY, radius, paint);
    }
}
