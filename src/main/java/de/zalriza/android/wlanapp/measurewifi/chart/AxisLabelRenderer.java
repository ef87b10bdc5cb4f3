package de.zalriza.android.wlanapp.measurewifi.chart;

import com.github.mikephil.charting.c.h;
import com.github.mikephil.charting.h.o;
import com.github.mikephil.charting.i.f_2;
import com.github.mikephil.charting.i.i;

/**
 * Axis renderer that lowers the label count to what fits in the width given by the constructor or
 * setWidth.
 */
class AxisLabelRenderer extends o {

    private int width = 0;
    private float labelPadding;

    public AxisLabelRenderer(i viewPortHandler, h xAxis, f_2 transformer, int width) {
        super(viewPortHandler, xAxis, transformer);
        this.width = width;
    }

    // limits the label count to the number of labels that fit into the available width
    public int computeLabelCount() {
        int labelCount = 0;

        if (g_3.d > 0) {

            float longest = 0.f;


            for (int i = 0; i < g_3.d; ++i) {
                String label = g_3.p().a(g_3.b[i], g_3);

                float length = com.github.mikephil.charting.i.h.a(d, label);

                longest = Math.max(longest, length);
            }

            // Labels that fit side by side. For example, width 600 with a longest label of 50 and
            // padding 10 gives 600 / 60 = 10.
            int crazyLabelCount = (int) (width / (longest + labelPadding));

            // The smaller of the two counts is applied to the axis and also returned.
            g_3.a(Math.min((int) g_3.s, crazyLabelCount), true);

            labelCount = Math.min((int) g_3.s, crazyLabelCount);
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
