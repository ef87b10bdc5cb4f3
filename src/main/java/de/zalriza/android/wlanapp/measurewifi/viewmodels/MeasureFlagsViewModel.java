/*
 * Reads a legend item's flag bits once at construction and exposes each tested bit as a boolean
 * for binding.
 */
package de.zalriza.android.wlanapp.measurewifi.viewmodels;

import android.databinding.BaseObservable;

import de.zalriza.android.wlanapp.measurewifi.report.ReportFormatter.LegendItem;
import de.zalriza.android.wlanapp.measurewifi.report.ReportFormatter.ReportItem;

/**
 * Provide details information on the selected measurement details
 */
public class MeasureFlagsViewModel extends BaseObservable {

    private int flags;

    public MeasureFlagsViewModel(ReportItem item) {
        // The item must be a LegendItem, or the cast throws.
        this.flags = ((LegendItem)item).getFlags();
    }

    public boolean hasFlag4() {
        // Tests one bit and ignores the others. Example: flags 12 gives true here and for 8, and
        // false for 2.
        return 4 == (flags & 4);
    }

    public boolean hasFlag8() {
        return 8 == (flags & 8);
    }

    public boolean hasFlag2() {
        return 2 == (flags & 2);
    }

    public boolean hasFlag16() {
        // 0x10 is 16, so this tests the fifth bit.
        return 16 == (flags & 0x10);
    }

    public int getFlags() {
        return flags;
    }
}
