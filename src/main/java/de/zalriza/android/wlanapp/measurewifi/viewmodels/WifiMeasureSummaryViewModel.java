package de.zalriza.android.wlanapp.measurewifi.viewmodels;

import android.content.Context;
import android.databinding.BaseObservable;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.measurewifi.report.ReportFormatter.PeriodItem;
import de.zalriza.android.wlanapp.measurewifi.report.ReportFormatter.ReportItem;
import de.zalriza.fundamentals.util.StringUtils;

/**
 * Provides details of the selected measurement
 */
public class WifiMeasureSummaryViewModel extends BaseObservable {

    private final PeriodItem item;

    /**
     * Constructor
     * @param item single measurement
     */
    public WifiMeasureSummaryViewModel(ReportItem item) {
        // item must be a PeriodItem, or the cast throws ClassCastException. All getters just pass
        // through the item's strings.
        this.item = (PeriodItem)item;
    }

    public String getName() {
        return item.getName();
    }

    public String getType() {
        return item.getType();
    }

    public String getBand() {
        return item.getBand();
    }

    public String getSsid() {
        return item.getSsid();
    }

    public String getChannel() {
        return item.getChannel();
    }

    public String getRate() {
        return item.getRate();
    }

    public String getDetail() {
        return item.getDetail();
    }

    public String getSummary() {
        return item.getSummary();
    }

    public String getBandwidth() {
        return item.getBandwidth();
    }

    public String getMode() {
        return item.getMode();
    }

    public String getSpeed() {
        return item.getSpeed();
    }

    public String getCount() {
        return item.getCount();
    }

    public String getDate() {
        return item.getDate();
    }

    public String getTime() {
        return item.getTime();
    }

    public String getWanSpeed() {
        return item.getWanSpeed();
    }

    public boolean hasWanSpeed() {
        // Controls whether the WAN speed is shown: it is false when the item's WAN speed string is
        // empty.
        return !StringUtils.isEmpty(item.getWanSpeed());
    }
    

    /**
     * Only 5 GHz gets its own label. Every other band, including unknown, is labelled 2 GHz.
     */
    public String formatNameWithBand(Context context) {
        return item.isFiveGhz() ? item.getTitle() + " (" + context.getString(R.string.wifi_measure_frequency_5ghz) + ")" :
                item.getTitle() + " (" + context.getString(R.string.wifi_measure_frequency_2ghz) + ")";
    }

    public boolean isConnected() {
        return item.isConnected();
    }

    public boolean isComplete() {
        return item.isComplete();
    }

    public String getRawDown() { return item.getRawDown(); }

    public String getRawUp() { return item.getRawUp(); }

    public String formatDownSpeed(Context context) {
        // Both the down and up formatters pass the same value from getWanSpeedValue to the string
        // resource.
        return context.getString(R.string.wifi_measure_report_wan_speed_down, item.getWanSpeedValue());
    }

    public String formatUpSpeed(Context context) {
        return context.getString(R.string.wifi_measure_report_wan_speed_up, item.getWanSpeedValue());
    }
}
