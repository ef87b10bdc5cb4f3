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
        // item must be a PeriodItem, or the cast throws ClassCastException. The getters pass the
        // item's strings to the row binding under the names it reads.
        this.item = (PeriodItem)item;
    }

    /** Network name with its band; shown as the heading, or as the only row when collapsed. */
    public String getTitle(Context context) {
        // Only 5 GHz gets its own label. Every other band, including unknown, is labelled 2 GHz.
        return item.isFiveGhz() ? item.getDeviceName() + " (" + context.getString(R.string.wifi_measure_frequency_5ghz) + ")" :
                item.getDeviceName() + " (" + context.getString(R.string.wifi_measure_frequency_2ghz) + ")";
    }

    public boolean isCollapsed() {
        return false;
    }

    public String getFirstInfo() { return item.getStartTime(); }

    public String getSecondInfo() { return item.getDeviceModel(); }

    public String getThirdInfo() { return item.getMacAddress(); }

    public String getFourthInfo() { return item.getHostName(); }

    public String getFifthInfo() { return item.getDuration(); }

    // first group: signal strength, second: throughput, third: link speed; each minimum, average,
    // maximum
    public String getFirstGroupFirstValue() { return item.getSignalMin(); }

    public String getFirstGroupSecondValue() { return item.getSignalAvg(); }

    public String getFirstGroupThirdValue() { return item.getSignalMax(); }

    public String getSecondGroupFirstValue() { return item.getBandwidthMin(); }

    public String getSecondGroupSecondValue() { return item.getBandwidthAvg(); }

    public String getSecondGroupThirdValue() { return item.getBandwidthMax(); }

    public String getThirdGroupFirstValue() { return item.getLinkSpeed(); }

    public String getThirdGroupSecondValue() { return item.getAverageLinkSpeed(); }

    public String getThirdGroupThirdValue() { return item.getLinkSpeedMax(); }

    /** The access point row is shown only when the period has a label, as in the written report. */
    public boolean hasOptionalValue() {
        return !StringUtils.isEmpty(item.getLabel());
    }

    public String getOptionalValue() { return item.getLabel(); }

    /** The two WAN rows are shown only for a period with WAN access. */
    public boolean hasExtraValues() {
        return item.hasWanAccess();
    }

    public String getFirstExtraLabel(Context context) {
        return context.getString(R.string.wifi_measure_report_wan_speed_down, item.getWanAccessLabel());
    }

    public String getFirstExtraValue() { return item.getDownstream(); }

    public String getSecondExtraLabel(Context context) {
        return context.getString(R.string.wifi_measure_report_wan_speed_up, item.getWanAccessLabel());
    }

    public String getSecondExtraValue() { return item.getUpstream(); }
}
