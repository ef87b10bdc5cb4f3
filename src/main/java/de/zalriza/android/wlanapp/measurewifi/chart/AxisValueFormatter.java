package de.zalriza.android.wlanapp.measurewifi.chart;

public class AxisValueFormatter implements com.github.mikephil.charting.d.d_2 {

    @Override
    public String a(float value, com.github.mikephil.charting.c.a_2 axis) {
        // Values equal to axis.t() or axis.s() get an empty label. All others are truncated toward
        // zero, so -67.8 gives "-67".
        if (value == axis.t() || value == axis.s()) {
            return "";
        }
        return Integer.toString((int) value);
    }
}
