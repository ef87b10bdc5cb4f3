package de.zalriza.android.wlanapp.measurewifi.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.github.mikephil.charting.h.o;

/**
 * X-axis renderer with four time scales. Labels count up from a negative value and end with
 * nowLabel at the last point.
 */
public class XAxisRenderer extends o {

    private final int sizeSeconds = 10;
    private final int sizeFiveSeconds = 12;
    private final int sizeMinutes = 12;
    private final int sizeHours = 23;
    private final int stepSeconds = 1;
    private final int stepFiveSeconds = 5;
    private final int stepMinutes = 5;
    private final int stepHours = 1;

    private int entryCount;
    private int pointCount;
    private int mode;
    private String nowLabel;
    private String secondsLabel;
    private String fiveSecondsLabel;
    private String minutesLabel;
    private String hoursLabel;
    private String currentLabel;
    private Paint backgroundPaint;
    private int valueStep;

    private int countStep;

    public XAxisRenderer(com.github.mikephil.charting.i.i viewPortHandler, com.github.mikephil.charting.c.h xAxis,
            com.github.mikephil.charting.i.f_2 trans) {
        super(viewPortHandler, xAxis, trans);
        this.nowLabel = "jetzt";
        this.currentLabel = "Sek";
        this.secondsLabel = "Sek";
        this.fiveSecondsLabel = "Sek";
        this.minutesLabel = "Min";
        this.hoursLabel = "Std";
        setMode(0);
        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.parseColor("#123b5c"));
    }

    public void setBackgroundColor(int color) {
        backgroundPaint.setColor(color);
    }

    public void setPointCount(int pointCount) {
        this.pointCount = pointCount;
    }

    public void setNowLabel(String nowLabel) {
        this.nowLabel = nowLabel;
    }

    public void setSecondsLabel(String secondsLabel) {
        this.secondsLabel = secondsLabel;
    }

    public void setFiveSecondsLabel(String fiveSecondsLabel) {
        this.fiveSecondsLabel = fiveSecondsLabel;
    }

    public void setMinutesLabel(String minutesLabel) {
        this.minutesLabel = minutesLabel;
    }

    public void setHoursLabel(String hoursLabel) {
        this.hoursLabel = hoursLabel;
    }

    // 0: seconds, 1: five seconds, 2: minutes, 3: hours
    public void setMode(int mode) {
        // The label text is copied at call time. Setters for the label strings do not change
        // currentLabel until setMode is called again. Mode 3 counts labels in steps of 2.
        switch (this.mode = mode) {
        case 0:
            valueStep = stepSeconds;
            currentLabel = secondsLabel;
            countStep = 1;
            setPointCount(sizeSeconds);
            break;
        case 1:
            valueStep = stepFiveSeconds;
            currentLabel = fiveSecondsLabel;
            countStep = 1;
            setPointCount(sizeFiveSeconds);
            break;
        case 2:
            valueStep = stepMinutes;
            currentLabel = minutesLabel;
            countStep = 1;
            setPointCount(sizeMinutes);
            break;
        case 3:
            valueStep = stepHours;
            currentLabel = hoursLabel;
            countStep = 2;
            setPointCount(sizeHours);
            break;
        }
    }

    @Override
    protected void a(float min, float max) {
        double range = Math.abs(max - min);

        // Zero entries, an empty range or an infinite range leave the axis with no entries.
        if (entryCount == 0 || range <= 0 || Double.isInfinite(range)) {
            a.b = new float[0];
            a.c = new float[0];
            a.d = 0;
            return;
        }

        // Points are spaced evenly, first to last. For example, min 0, max 9 and 10 entries give
        // an interval of 1 and points 0..9.
        double interval = (float) range / (entryCount - 1);

        a.d = entryCount;
        // Arrays are reused when they are large enough. Only the first a.d values are meaningful.
        if (a.b.length < entryCount) {
            a.b = new float[entryCount];
        }
        for (int i = 0; i < entryCount; i++) {
            a.b[i] = min;
            min = (float) (min + interval);
        }
        if (interval < 1) {
            // Decimal count for fractional intervals. For example, 0.25 gives ceil(0.602) = 1.
            a.e = (int) Math.ceil(-Math.log10(interval));
        } else {
            a.e = 0;
        }
        if (a.c()) {
            if (a.c.length < entryCount) {
                a.c = new float[entryCount];
            }

            float offset = (float) interval / 2f;
            for (int i = 0; i < entryCount; i++) {
                a.c[i] = a.b[i] + offset;
            }
        }
    }

    @Override
    protected void a(Canvas canvas, float pos,
            com.github.mikephil.charting.i.d_2 anchor) {
        drawBackground(canvas);
        drawAxisLabels(canvas, pos, anchor);
    }

    private void drawAxisLabels(Canvas canvas, float pos,
            com.github.mikephil.charting.i.d_2 anchor) {
        drawLabelPoints(canvas, pos, anchor);
    }

    private void drawLabelPoints(Canvas canvas, float pos,
            com.github.mikephil.charting.i.d_2 anchor) {
        float labelRotationAngleDegrees = g_3.B();
        float width = labelRotationAngleDegrees;

        // Two floats are stored per entry and only the x slots are filled. In mode 1 every point
        // except the last is placed at point*5, while the last keeps the computed entry.
        float[] lastPoints = new float[entryCount * 2];
        float lastPoint;
        int point = -1;
        for (int i = 0; i < lastPoints.length; i += 2) {
            point++;
            if (i < lastPoints.length - 2) {
                if (mode == 1) {
                    lastPoint = point * stepFiveSeconds;
                    lastPoints[i] = lastPoint;
                } else {
                    lastPoints[i] = g_3.b[i / 2];
                }
            } else {
                lastPoints[i] = g_3.b[i / 2];
            }
        }

        b.a(lastPoints);

        drawLabelsAt(canvas, pos, anchor, width, lastPoints);

        drawTitle(canvas, anchor, width);
    }

    private void drawTitle(Canvas canvas,
            com.github.mikephil.charting.i.d_2 anchor, float width) {
        int w = com.github.mikephil.charting.i.h.a(d, currentLabel);
        // The title is right-aligned by subtracting its measured width.
        float xPos = o.n() - w
                + g_3.u();
        float yPos = o.h()
                + g_3.v();
        a(canvas, currentLabel, xPos, yPos, anchor, width);
    }

    private void drawLabelsAt(Canvas canvas, float pos,
            com.github.mikephil.charting.i.d_2 anchor, float labelRotatedWidth,
            float[] lastPoints) {
        // The counter starts at 1 - entryCount and grows by countStep per drawn label, and is then
        // multiplied by valueStep. For example, 10 entries in seconds mode give -9, -8, … before
        // nowLabel.
        int entryCount = -this.entryCount + 1;
        int maxFromDigit = lastPoints.length - 2;
        for (int i = 0; i <= maxFromDigit; i += 2) {
            float xPos = (float) lastPoints[i];

            String label = String.valueOf(valueStep * entryCount);

            if (o.e(xPos)) {
                if (i == maxFromDigit) {
                    a(canvas, nowLabel, xPos, pos, anchor,
                            labelRotatedWidth);
                } else if (mode == 3) {
                    // in hours mode only every second point gets a label
                    if (i % 4 != 0) {
                        a(canvas, label, xPos, pos, anchor,
                                labelRotatedWidth);
                        entryCount += countStep;
                    }
                } else {
                    a(canvas, label, xPos, pos, anchor,
                            labelRotatedWidth);
                    entryCount += countStep;
                }
            }
        }
    }

    private void drawBackground(Canvas canvas) {
        // fill the bottom strip of the chart
        int top = (int) o.m() - (int) o.d();
        int bottom = (int) o.n();
        int right = (int) o.m();
        canvas.drawRect(new Rect(0, top, bottom, right), backgroundPaint);
    }

    @Override
    public void c(Canvas canvas) {
        if (!g_3.a() || !g_3.z()) {
            return;
        }

        int clipRestoreCount = canvas.save();
        canvas.clipRect(d());

        // The array is resized only when pointCount changes, with two floats per grid line.
        if (i.length != pointCount * 2) {
            i = new float[pointCount * 2];
        }

        float[] positions = i;

        if (positions.length < 2) {
            return;
        }

        // Grid lines are one unit apart, or five units apart in mode 1. For example, pointCount 12
        // in mode 1 gives x values 0, 5, …, 55. Both slots receive the same value.
        int stepWidth = 1;
        if (mode == 1) {
            stepWidth = 5;
        }
        positions[0] = 0;
        positions[1] = 0;
        for (int i = 2; i < positions.length; i += 2) {
            positions[i] = ((int) (i / 2) * stepWidth);
            positions[i + 1] = ((int) (i / 2) * stepWidth);
        }

        b.a(positions);

        b();

        Path gridClippingPath = this.h_3;
        gridClippingPath.reset();

        for (int i = 0; i < positions.length; i += 2) {
            float x = positions[i];
            float y = positions[i + 1];
            a(canvas, x, y, gridClippingPath);
        }
        canvas.restoreToCount(clipRestoreCount);
    }

    @Override
    public void b(Canvas canvas) {
        if (!g_3.b() || !g_3.z()) {
            return;
        }
        e.setColor(g_3.g());
        e.setStrokeWidth(g_3.e());
        e.setPathEffect(g_3.r());
        canvas.drawLine(o.f(), o.e(),
                o.g(), o.e(), e);
        canvas.drawLine(o.f(), o.h(),
                o.g(), o.h(), e);
    }

    /**
     * Both tick computation and label drawing read this count. Set it before the next layout pass.
     */
    public void setEntryCount(int entryCount) {
        this.entryCount = entryCount;
    }
}
