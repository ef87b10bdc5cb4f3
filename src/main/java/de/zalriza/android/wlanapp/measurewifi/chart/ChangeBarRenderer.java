/*
 * Draws each bar entry as a vertical marker at the bar's pixel centre instead of a filled bar:
 * either a plain line, or a line under a rounded box holding label text. When changes are visible,
 * alternating intervals between markers are filled with a tiled bitmap shade, starting with the
 * interval before the first marker. After the loop, a band from the last line to the content's
 * right edge is drawn if the alternation leaves one due. The field lastLineX, set by each line
 * drawn, links the per-bar drawing to that trailing band. Colors, sizes and the default label text
 * come from setters called before drawing.
 */
package de.zalriza.android.wlanapp.measurewifi.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.github.mikephil.charting.data.BarEntry;

import de.zalriza.android.wlanapp.measurewifi.chart.MeasureChartBase.BreakMarker;
import de.zalriza.android.wlanapp.measurewifi.chart.MeasureChartBase.ChartMarker;
import de.zalriza.android.wlanapp.measurewifi.chart.MeasureChartBase.LabelMarker;

import de.zalriza.android.wlanapp.basic.R;

public class ChangeBarRenderer extends com.github.mikephil.charting.renderer.BarChartRenderer {

    /**
     * Text shown for a LabelMarker whose own label is null.
     */
    private String changeLabel = "Netzwechsel";
    /**
     * Turns shading on; drawDataSet flips a local copy of it for each entry so that bands
     * alternate.
     */
    private boolean changesVisible = false;
    /**
     * Repeating tile of the shading drawable, installed on shadePaint.
     */
    private BitmapShader shader;
    private TextPaint labelPaint;
    private Paint fillPaint;
    private Paint linePaint;
    private Paint shadePaint;
    private Paint plainLinePaint;

    /**
     * Horizontal and vertical padding around label text, in pixels.
     */
    private int paddingX;
    private int paddingY;
    private int cornerRadius;
    /**
     * Pixel x of the most recent marker line; read after the loop to place the trailing shade.
     */
    private float lastLineX;

    public ChangeBarRenderer(Context context, com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider chartProvider,
            com.github.mikephil.charting.animation.ChartAnimator animator,
            com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler) {
        super(chartProvider, animator, viewPortHandler);
        // dp values are converted to pixels once, at construction.
        paddingX = (int) com.github.mikephil.charting.utils.Utils.convertDpToPixel(10f);
        paddingY = (int) com.github.mikephil.charting.utils.Utils.convertDpToPixel(10f);
        cornerRadius = (int) com.github.mikephil.charting.utils.Utils.convertDpToPixel(2f);

        labelPaint = new TextPaint();
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(Color.parseColor("#ffffff"));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(com.github.mikephil.charting.utils.Utils.convertDpToPixel(12f));

        fillPaint = new Paint();
        fillPaint.setColor(Color.parseColor("#8a000000"));
        fillPaint.setAntiAlias(true);

        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#8a000000"));
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth((int) com.github.mikephil.charting.utils.Utils.convertDpToPixel(2f));
        // plainLinePaint starts as a copy of linePaint's color and width. It diverges only through
        // setLineColors, and setLineWidth changes linePaint alone.
        plainLinePaint = new Paint(linePaint);
        loadShader(context);
    }

    private void loadShader(Context context) {
        // The bitmap is tiled in both directions, so bands of any size are covered without
        // scaling.
        Bitmap b = BitmapFactory.decodeResource(context.getResources(), R.drawable.shading);
        shader = new BitmapShader(b, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadePaint.setStyle(Paint.Style.FILL);
        shadePaint.setShader(shader);
    }

    public void setLabelTextSize(float textSize) {
        labelPaint.setTextSize(textSize);
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
    }

    public void setLabelColor(int color) {
        labelPaint.setColor(color);
    }

    public void setChangeLabel(String label) {
        changeLabel = label;
    }

    public void setLineColors(int lineColor, int plainLineColor) {
        linePaint.setColor(lineColor);
        plainLinePaint.setColor(plainLineColor);
    }

    /**
     * Width in pixels; it affects only lines under label boxes, not plain lines.
     */
    public void setLineWidth(int lineWith) {
        linePaint.setStrokeWidth(lineWith);
    }

    public void setChangesVisible(boolean changesVisible) {
        this.changesVisible = changesVisible;
    }

    public boolean isChangesVisible() {
        return changesVisible;
    }

    @Override
    protected void drawDataSet(Canvas canvas, com.github.mikephil.charting.interfaces.datasets.IBarDataSet dataSet,
            int index) {
        // Local copy, so the alternation restarts from the configured value each time a data set
        // is drawn.
        boolean showChanges = isChangesVisible();
        // With no entries, the whole range from the left offset to the content's right is shaded if
        // changes are visible, and nothing else is drawn.
        if (dataSet.getEntryCount() == 0) {
            if (showChanges) {
                drawShade(canvas, mViewPortHandler.offsetLeft(), mViewPortHandler.contentRight());
            }
            return;
        }

        com.github.mikephil.charting.utils.Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());

        float phaseX = mAnimator.getPhaseX();
        float phaseY = mAnimator.getPhaseY();

        // The buffer holds four floats per entry (left, top, right, bottom), filled from the data
        // set and then converted to pixels in place by the transformer.
        com.github.mikephil.charting.buffer.BarBuffer buffer = mBarBuffers[index];
        buffer.setPhases(phaseX, phaseY);
        buffer.setDataSet(index);
        buffer.setInverted(mChart.isInverted(dataSet.getAxisDependency()));
        buffer.setBarWidth(mChart.getBarData().getBarWidth());
        buffer.feed(dataSet);

        trans.pointValuesToPixel(buffer.buffer);

        // count tracks the entry index, because i advances four floats per entry.
        int count = 0;
        for (int i = 0; i < buffer.size(); i += 4) {
            BarEntry entry = dataSet.getEntryForIndex(count++);

            String label = labelFor(entry);

            // every second interval between two change lines is shaded
            if (showChanges) {
                // Example with showChanges true and bar centres at 100, 200 and 300 px: bar one
                // shades from the left offset to 100, bar two shades nothing, and bar three shades
                // 200 to 300. showChanges then ends false, so no trailing band is drawn.
                drawShadeFor(canvas, buffer, i);
                showChanges = false;
            } else {
                showChanges = true;
            }
            // The centre is cast to int, so lines fall on whole pixels.
            drawBarLabel(canvas, (int) barCenterX(buffer, i), label);
        }

        // lastLineX is set whenever a plain or labelled line is drawn. The trailing band starts 1 dp to
        // the right of it.
        if (showChanges && lastLineX < mViewPortHandler.contentRight()) {
            drawShade(canvas, lastLineX + com.github.mikephil.charting.utils.Utils.convertDpToPixel(1f),
                    mViewPortHandler.contentRight());
        }
    }

    /**
     * Entry data must be a ChartMarker or null. A BreakMarker, a null marker or any other marker
     * kind gives null, which draws a plain line.
     */
    private String labelFor(BarEntry entry) {
        ChartMarker marker = (ChartMarker) entry.getData();
        if (marker instanceof BreakMarker) {
            return null;
        } else {
            if (marker instanceof LabelMarker) {
                return marker.label == null ? changeLabel : marker.label;
            }
        }
        return null;
    }

    /**
     * A null label draws a plain line from the top offset down to the chart height; otherwise
     * drawLabel draws a box with a line below it.
     */
    private void drawBarLabel(Canvas canvas, int cx, String label) {
        int top = (int) mViewPortHandler.offsetTop();
        int bottom = (int) mViewPortHandler.offsetTop();
        if (label == null) {
            canvas.drawLine(cx, bottom, cx, mViewPortHandler.getChartHeight(), plainLinePaint);
            lastLineX = cx;
        } else {
            drawLabel(canvas, label, cx, top, bottom);
        }
    }

    /**
     * The box width is the widest text line plus paddingX, centred on cx. Example: text 40 px
     * wide, paddingX 10, cx 20, content left 30 gives left -5 and right 45; both edges shift by
     * 35, to 30 and 80.
     */
    private void drawLabel(Canvas canvas, String text, int cx, int top, int bottom) {
        int width = measureTextWidth(labelPaint, text);
        width += paddingX;

        int left = cx - width / 2;
        int right = cx + width / 2;
        // Taken before clamping; the shift moves both edges equally, so the width still matches
        // the box.
        int layoutWidth = right - left;

        // keep the label box inside the content area
        if (left < mViewPortHandler.contentLeft()) {
            float shift = mViewPortHandler.contentLeft() - left;
            right = (int) (right + shift);
            left = (int) (left + shift);
        } else if (right > mViewPortHandler.contentRight()) {
            float shift = right - mViewPortHandler.contentRight();
            right = (int) (right - shift);
            left = (int) (left - shift);
        }

        // StaticLayout wraps the text to layoutWidth, and its height sets the box height.
        StaticLayout l = new StaticLayout(text, labelPaint, layoutWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f,
                false);
        int height = l.getHeight();
        // bt is the box bottom; the line runs from there down, so it starts below the box.
        int bt = bottom + paddingY + height;
        canvas.drawLine(cx, bt, cx, mViewPortHandler.getChartHeight(), linePaint);
        lastLineX = cx;

        canvas.drawRoundRect(new RectF(left, top, right, bt), cornerRadius, cornerRadius, fillPaint);
        // labelPaint centres text on its x, so the layout origin goes to the box's horizontal
        // middle; ty centres the layout's height in the box.
        int tx = left + layoutWidth / 2;
        int ty = top + (bt - top) / 2 - height / 2;
        // save and restore undo the translate, so later drawing is not offset.
        canvas.save();
        canvas.translate(tx, ty);
        l.draw(canvas);
        canvas.restore();
    }

    private static float barCenterX(com.github.mikephil.charting.buffer.BarBuffer buffer, int i) {
        // Midpoint of the bar's left edge (i) and right edge (i + 2) in pixels.
        return buffer.buffer[i] + (buffer.buffer[i + 2] - buffer.buffer[i]) / 2.0f;
    }

    /**
     * Width of the widest line when the text is split at newlines, truncated to int.
     */
    private static int measureTextWidth(TextPaint paint, String text) {
        float width = 0.0f;
        String[] lines = text.split("\n");
        for (String line : lines) {
            width = Math.max(paint.measureText(line), width);
        }
        return (int) width;
    }

    /**
     * Bands span from the top offset to the full chart height.
     */
    private void drawShade(Canvas canvas, float left, float right) {
        canvas.drawRect(left, mViewPortHandler.offsetTop(), right, mViewPortHandler.getChartHeight(), shadePaint);
    }

    /**
     * The band runs from the previous bar's centre to this bar's centre. The first bar has no
     * predecessor, so its band starts at the left offset.
     */
    private void drawShadeFor(Canvas canvas, com.github.mikephil.charting.buffer.BarBuffer buffer, int i) {
        float left;
        // Bars are four floats apart in the buffer, so i - 4 is the previous bar.
        left = (i < 4) ? mViewPortHandler.offsetLeft() : barCenterX(buffer, i - 4);
        float right = barCenterX(buffer, i);
        drawShade(canvas, left, right);
    }
}
