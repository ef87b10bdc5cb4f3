package de.zalriza.android.wlanapp.measurewifi.chart;

public class AxisValueFormatter implements com.github.mikephil.charting.formatter.IAxisValueFormatter {

    @Override
    public String getFormattedValue(float value, com.github.mikephil.charting.components.AxisBase axis) {
        // Values equal to the axis minimum or maximum get an empty label. All others are truncated toward
        // zero, so -67.8 gives "-67".
        if (value == axis.getAxisMinimum() || value == axis.getAxisMaximum()) {
            return "";
        }
        return Integer.toString((int) value);
    }
}
