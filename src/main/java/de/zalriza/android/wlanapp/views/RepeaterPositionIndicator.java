/*
 * Draws the verdict scale on a canvas. onMeasure asks for 96 by 24 dp unless the parent fixes the
 * size. onDraw paints three coloured bars across the width. For TOO_CLOSE, OK or TOO_FAR it then
 * draws a filled circle in that bar's colour, with the number centred in white. setIcon and
 * setPosition only store their value and request a redraw.
 */
package de.zalriza.android.wlanapp.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.repeaterpositioning.models.RepeaterAssessment;

/**
 * Where a repeater stands: a scale of three parts (too close, good, too far) with a marker on the
 * part of its verdict, the marker carrying the repeater's number in the list. Other verdicts show
 * the scale without a marker.
 */
public class RepeaterPositionIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int number;
    private RepeaterAssessment.Verdict position;

    public RepeaterPositionIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts dp to pixels. At density 2 the text is 24 px and the preferred size is 192 by
        // 48 px.
        density = getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * density);
    }

    /** The number shown in the marker. */
    public void setIcon(int number) {
        this.number = number;
        invalidate();
    }

    public void setPosition(RepeaterAssessment.Verdict position) {
        this.position = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (96 * density), widthMeasureSpec),
                resolveSize((int) (24 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each bar is a third of the width, inset one dp at both ends and four dp tall. At 300 px
        // wide and density 2, bar 0 spans x 2 to 98.
        float part = getWidth() / 3f;
        float middle = getHeight() / 2f;
        int[] colors = {R.color.connection_state_yellow, R.color.green, R.color.red};
        for (int i = 0; i < 3; i++) {
            paint.setColor(ContextCompat.getColor(getContext(), colors[i]));
            canvas.drawRect(i * part + density, middle - 2 * density, (i + 1) * part - density, middle + 2 * density, paint);
        }
        // Maps the verdict to its bar. A null or any other verdict gives -1, so only the bars are
        // drawn.
        int index = position == RepeaterAssessment.Verdict.TOO_CLOSE ? 0 : position == RepeaterAssessment.Verdict.OK ? 1
                : position == RepeaterAssessment.Verdict.TOO_FAR ? 2 : -1;
        if (index >= 0) {
            float x = (index + 0.5f) * part;
            paint.setColor(ContextCompat.getColor(getContext(), colors[index]));
            // The radius is half the height, so the marker fills the view's height.
            canvas.drawCircle(x, middle, middle, paint);
            paint.setColor(ContextCompat.getColor(getContext(), R.color.white));
            // Ascent is negative, so shifting the baseline by half of descent plus ascent centres
            // the digits on the middle line.
            canvas.drawText(String.valueOf(number), x, middle - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
