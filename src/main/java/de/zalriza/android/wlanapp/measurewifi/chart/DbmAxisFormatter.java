package de.zalriza.android.wlanapp.measurewifi.chart;

import com.github.mikephil.charting.components.AxisBase;

/**
 * Left axis formatter that shows the given unit text in place of the label at the axis maximum.
 */
public class DbmAxisFormatter extends AxisValueFormatter {

    private String zeroLabel = "";

    public DbmAxisFormatter(String zeroLabel) {
        this.zeroLabel = zeroLabel;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return value == axis.getAxisMaximum() ? zeroLabel : super.getFormattedValue(value, axis);
    }
}
