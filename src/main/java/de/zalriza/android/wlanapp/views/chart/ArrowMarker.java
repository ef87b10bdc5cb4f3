package de.zalriza.android.wlanapp.views.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * paints an arrow. The arrow is build from 3 points, a <code>tipPoint</code>,
 * a <code>leftPoint</code> and a <code>rightPoint</code>.
 */
public class ArrowMarker {
    private DisplayMetrics displayMetrics;
    /**
     * The size is in pixels, 6 dp scaled by density.
     */
    public int width, height;
    private Point tipPoint, leftPoint, rightPoint;

    public enum Side {
        TOP, LEFT, RIGHT, BOTTOM
    }

    /**
     * @param displayMetrics used to scale the arrow size
     */
    public ArrowMarker(DisplayMetrics displayMetrics) {
        this.displayMetrics = displayMetrics;
        width = (int) (6 * this.displayMetrics.density);
        height = (int) (6 * this.displayMetrics.density);
    }


    /**
     * sets the tip Point of the arrow to a specified <code>side</code>
     * @param side side to be set
     */
    public void setSide(Side side) {
        // Points are relative to the top-left corner of the width by height box, and draw adds the
        // offset. setSide must run before draw, because the points start out null.
        switch (side) {
            case TOP:
                // The tip is at the top center and the base runs along the bottom edge.
                tipPoint = new Point(width / 2, 0);
                leftPoint = new Point(0, height);
                rightPoint = new Point(width, height);
                break;

            case LEFT:
                tipPoint = new Point(0, height / 2);
                leftPoint = new Point(width, height);
                rightPoint = new Point(width, 0);
                break;

            case RIGHT:
                tipPoint = new Point(width, height / 2);
                leftPoint = new Point(0, 0);
                rightPoint = new Point(0, height);
                break;

            case BOTTOM:
                tipPoint = new Point(width / 2, height);
                leftPoint = new Point(width, 0);
                rightPoint = new Point(0, 0);
                break;
        }
    }

    /**
     * draws the arrow
     * @param canvas canvas to be drawn on
     * @param x x-offset
     * @param y y-offset
     */
    public void draw(Canvas canvas, int x, int y, Paint paint) {

        Path yAxisPath = new Path();
        yAxisPath.setFillType(Path.FillType.EVEN_ODD);
        // This traces the triangle tip, left, right and back to the tip.
        yAxisPath.moveTo(tipPoint.x + x, tipPoint.y + y);
        yAxisPath.lineTo(leftPoint.x + x, leftPoint.y + y);
        yAxisPath.lineTo(rightPoint.x + x, rightPoint.y + y);
        yAxisPath.lineTo(tipPoint.x + x, tipPoint.y + y);
        yAxisPath.close();
        canvas.drawPath(yAxisPath, paint);
    }



}
