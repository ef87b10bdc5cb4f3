/*
 * Builds header text once from a sample report item into public final fields, so binding reads
 * them directly and they never change.
 */
package de.zalriza.android.wlanapp.measurewifi.viewmodels;

import android.databinding.BaseObservable;

import de.zalriza.android.wlanapp.measurewifi.report.ReportFormatter.ReportItem;
import de.zalriza.android.wlanapp.measurewifi.report.ReportFormatter.SampleItem;

/**
 * Provide details information on the selected measurement details
 */
public class WifiMeasureHeaderViewModel extends BaseObservable {

    public final String title;
    public final String subtitle;
    public final boolean hasConnection;

    public WifiMeasureHeaderViewModel(ReportItem reportItem) {
        // The item must be a SampleItem, or this cast throws.
        SampleItem item = (SampleItem)reportItem;
        // Example: label "A" with count 3 gives "A (3)".
        title = item.getLabel() + " (" + item.getCount() + ")";
        subtitle = item.getDbmText() + " | " + item.getMbitsText();
        // A highlighted item counts as having no connection.
        hasConnection = !item.isHighlighted();
    }

}
