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
        // item must be a SummaryItem, or the cast throws ClassCastException.
        this.item = (SummaryItem)item;
    }

    public String getDuration() {
        return item.getDuration();
    }

    public String getNetworkName() {
        return item.getNetworkName();
    }

    public String getStartDate() {
        return item.getStartDate();
    }

    public String getDeviceName() {
        return item.getDeviceName();
    }

    public String getBand() {
        return item.getBand();
    }

    public String getSignal() {
        return item.getSignal();
    }

    public String getDataRate() {
        return item.getDataRate();
    }

    public String getPeak() {
        return item.getPeak();
    }

    public String getAverage() {
        return item.getAverage();
    }

    public String getSsid() {
        return item.getSsid();
    }

    public String getFrequency() {
        return item.getFrequency();
    }

    public String formatPeriods(Context context) {
        // The period count only picks the plural form. No format arguments are passed to the
        // resource.
        return context.getResources().getQuantityString(R.plurals.wifi_measurement_report_connection_periods, item.getPeriodCount());
    }

    public String formatNetwork(Context context) {
        // Returns the Wi-Fi the device is connected to at call time, not the network stored in the
        // item.
        return WlanUtils.getConnectedWifiName(context);
    }

}
