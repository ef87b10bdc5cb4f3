/*
 * Extends the chart library's X-axis renderer to work out how many X-axis labels fit across a
 * pixel width. The width and label padding come from the constructor and setters and must be set
 * before computeLabelCount runs.
 */
package de.zalriza.android.wlanapp.measurewifi.chart;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

class AxisLabelRenderer extends com.github.mikephil.charting.renderer.XAxisRenderer {

    private int width = 0;
    private float labelPadding;

    public AxisLabelRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer transformer, int width) {
        super(viewPortHandler, xAxis, transformer);
        this.width = width;
    }

    // limits the label count to the number of labels that fit into the available width
    public int computeLabelCount() {
        int labelCount = 0;

        // With no axis entries nothing is measured, the axis is left unchanged and 0 is returned.
        if (mXAxis.mEntryCount > 0) {

            float longest = 0.f;


            for (int i = 0; i < mXAxis.mEntryCount; ++i) {
                String label = mXAxis.getValueFormatter().getFormattedValue(mXAxis.mEntries[i], mXAxis);

                float length = com.github.mikephil.charting.utils.Utils.calcTextWidth(mAxisLabelPaint, label);

                longest = Math.max(longest, length);
            }

            // Example: width 600, widest label 50 and padding 10 give 600 / 60 = 10 labels; with
            // an axis maximum of 7 the result is 7.
            int crazyLabelCount = (int) (width / (longest + labelPadding));

            // The forced flag makes the axis use exactly this count, and the same minimum is
            // returned.
            mXAxis.setLabelCount(Math.min((int) mXAxis.mAxisMaximum, crazyLabelCount), true);

            labelCount = Math.min((int) mXAxis.mAxisMaximum, crazyLabelCount);
        }

        return labelCount;
    }

    public void setLabelPadding(float paddingLabel) {
        labelPadding = paddingLabel;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
