/*
 * Hands a summary report item's connection values to data binding, and adds two strings that need
 * a Context. The constructor casts the item once. Each plain getter returns the item's ready-made
 * string unchanged.
 */
package de.zalriza.android.wlanapp.measurewifi.viewmodels;

import android.content.Context;
import android.databinding.BaseObservable;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.measurewifi.report.ReportFormatter.ReportItem;
import de.zalriza.android.wlanapp.measurewifi.report.ReportFormatter.SummaryItem;
import de.zalriza.android.wlanapp.utils.WlanUtils;

/**
 * Displays Information on the target connection
 */
public class ConnectionViewModel extends BaseObservable {

    private final SummaryItem item;

    /**
     * Constructor
     * @param item the report item
     */
    public ConnectionViewModel(ReportItem item) {
        // The item must be a SummaryItem, or this cast throws ClassCastException.
        this.item = (SummaryItem)item;
    }

    public String getStartTime() {
        return item.getStartTime();
    }

    public String getDuration() {
        return item.getDuration();
    }

    public String getAverageBandwidth() {
        return item.getAverageBandwidth();
    }

    public String getMaxBandwidth() {
        return item.getMaxBandwidth();
    }

    public String getMinBandwidth() {
        return item.getMinBandwidth();
    }

    public String getAverageDbm() {
        return item.getAverageDbm();
    }

    public String getMaxDbm() {
        return item.getMaxDbm();
    }

    public String getMinDbm() {
        return item.getMinDbm();
    }

    public String getAverageLinkSpeed() {
        return item.getAverageLinkSpeed();
    }

    public String getMaxLinkSpeed() {
        return item.getMaxLinkSpeed();
    }

    public String getMinLinkSpeed() {
        return item.getMinLinkSpeed();
    }

    public String formatPeriods(Context context) {
        // The item's group count only picks the plural form of the resource; no format arguments
        // are passed.
        return context.getResources().getQuantityString(R.plurals.wifi_measurement_report_connection_periods, item.getGroupCount());
    }

    public String formatNetwork(Context context) {
        // Returns the device's own MAC address from WlanUtils and ignores the report item.
        return WlanUtils.getOwnMacAddress(context);
    }

}
