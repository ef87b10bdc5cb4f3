package de.zalriza.android.wlanapp.measurewifi.chart;

import com.github.mikephil.charting.components.AxisBase;

/**
 * Right axis formatter that shows the given unit text in place of the label at the axis maximum.
 */
public class SpeedAxisFormatter extends AxisValueFormatter {

    private String zeroLabel = "";

    public SpeedAxisFormatter(String zeroLabel) {
        this.zeroLabel = zeroLabel;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return value == axis.getAxisMaximum() ? zeroLabel : super.getFormattedValue(value, axis);
    }
}
