/*
 * Renders the same report sections as plain text, using rule lines of = and - characters instead
 * of markup. writeHeader and writeFooter add nothing, so the output starts and ends with section
 * content. writeMeasurement and writePeriodSummary lay out their figures through writeBanner,
 * writeTimeLine and writeStatistics. writePeriodSummary reuses writeConnectionDetails in compact
 * mode after printing the frequency heading itself. Unlike in the HTML writer, values are appended
 * without escaping.
 */
package de.zalriza.android.wlanapp.measurewifi.report;

import android.content.Context;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.measurewifi.models.Measurement;
import de.zalriza.android.wlanapp.measurewifi.models.measurement.DeviceGroup;
import de.zalriza.fundamentals.util.StringUtils;

import java.util.Locale;

class TextReportWriter extends ReportWriter implements ReportSectionWriter {

    TextReportWriter(Context context, StringBuilder builder) {
        super(context, builder);
    }

    @Override
    public void writeHeader() {
        // nothing to do
    }

    @Override
    public void writeMeasurement(Measurement measurement, int periodCount) {
        // The report title gets a large banner, while each statistics block below gets a small one
        // through writeStatistics.
        writeBanner(context.getString(R.string.wifi_measure_report_title), true);
        writeStatistics(context.getString(R.string.wifi_measure_report_bandwidth_summary),
                measurement.getMinBandwidth(),
                measurement.getMaxBandwidth(), measurement.getAverageBandwidth(), mbpsUnit, true);
        // Signal strength passes decimal false, so dBm values are rounded to whole numbers while
        // the Mbps blocks keep one decimal.
        writeStatistics(context.getString(R.string.wifi_measure_report_rssi_summary), measurement.getMinDbm(),
                measurement.getMaxDbm(),
                measurement.getAverageDbm(),
                dbmUnit,
                false);
        writeStatistics(context.getString(R.string.wifi_measure_report_linkspeed_summary),
                measurement.getMinLinkspeed(), measurement.getMaxLinkspeed(),
                measurement.getAverageLinkspeed(),
                mbpsUnit,
                true);
        writeBanner(context.getString(R.string.wifi_measurement_email_section_header), false);
        appendLine(context.getString(R.string.wifi_measure_report_client_address), "  ", getDeviceName());
        writeTimeLine(context.getString(R.string.wifi_measure_report_start), measurement.getStartTimestamp(), false,
                false);
        // isLast true adds a blank line after the duration, separating it from the period banner
        // that follows.
        writeTimeLine(context.getString(R.string.wifi_measure_report_duration), measurement.getDuration(), true, true);
        // The banner is large only when there is more than one period, so a count of 3 gives =
        // rules and a count of 1 gives - rules.
        writeBanner(context.getResources().getQuantityString(R.plurals.wifi_measurement_report_connection_periods, periodCount),
                periodCount > 1);
    }

    @Override
    public void writeConnectionDetails(DeviceGroup group, boolean compact) {
        if (!StringUtils.isEmpty(group.getLabel())) {
            appendLine(context.getString(R.string.wifi_measure_report_period_access_point), "  ", group.getLabel());
        }
        // The channel row comes before the network row here, the reverse of the HTML layout.
        appendLine(context.getString(R.string.wifi_measure_report_channel), "  ", group.getDeviceModel());
        // in compact mode the network is already shown as the period heading
        if (!compact) {
            appendLine(context.getString(R.string.wifi_measure_report_network), "  ", describeFrequency(group));
        }
        appendLine(context.getString(R.string.wifi_measure_report_interface_address), "  ", group.getMacAddress());
        appendLine(context.getString(R.string.wifi_measure_report_ap_address), "  ", group.getHostName());

        if (group.hasBitrates()) {
            String linkType = group.getLinkType();
            writeNumberLine(R.string.wifi_measure_report_wan_speed_down, linkType,
                    group.getDownstreamMbps());
            writeNumberLine(R.string.wifi_measure_report_wan_speed_up, linkType,
                    group.getUpstreamMbps());
        }
    }

    @Override
    public void writePeriodSummary(DeviceGroup group, boolean compact) {
        // The frequency description heads each period, which is why writeConnectionDetails is then
        // called in compact mode.
        writeSectionTitle(describeFrequency(group));
        writeTimeLine(context.getString(R.string.wifi_measure_report_period_start_time), group.getStartTime(), false,
                false);
        writeConnectionDetails(group, true);
        writeTimeLine(context.getString(R.string.wifi_measure_report_period_connection_duration), group.getDurationMs(),
                true, true);
        writeStatistics(context.getString(R.string.wifi_measure_report_bandwidth), group.getBandwidthMin(),
                group.getBandwidthMax(), group.getBandwidthAvg(), mbpsUnit, true);
        writeStatistics(context.getString(R.string.wifi_measure_report_rssi), group.getSignalMin(),
                group.getSignalMax(), group.getSignalAvg(), dbmUnit, false);
        writeStatistics(context.getString(R.string.wifi_measure_report_linkspeed), group.getLinkSpeed(),
                group.getLinkSpeedMax(), group.getAverageLinkSpeed(), mbpsUnit, true);

        // Non-compact summaries end with a = rule and a blank line, setting each period apart from
        // the next.
        if (!compact) {
            append("=====================", "\n\n");
        }
    }

    @Override
    public void writeFooter() {
        // nothing to do
    }

    /**
     * Large banners use 21 = characters and small ones 36 - characters. The title sits between two
     * copies of the rule, and a blank line follows.
     */
    private void writeBanner(String title, boolean large) {
        String banner;
        if (large) {
            banner = "=====================";
        } else {
            banner = "------------------------------------";
        }
        append(banner, "\n", title, "\n", banner, "\n\n");
    }

    private void writeSectionTitle(String title) {
        appendLine(title, ":\n", "------------------------------------");
    }

    /**
     * isLast changes the trailing single newline to two, leaving a blank line after the last time
     * entry of a block.
     */
    private void writeTimeLine(String label, long value, boolean isDuration, boolean isLast) {
        var formatted = isDuration ? ReportFormatter.formatDuration(context, value)
                : ReportFormatter.formatTimestamp(context, value);
        append(label, "  ", formatted, isLast ? "\n\n" : "\n");
    }

    /**
     * With decimal true, values get one fraction digit in the default locale, so 23.456 becomes
     * 23.5, or 23,5 with comma decimals. With false, values are rounded, so -55.4 becomes -55.
     * Each line reads value, unit, then the word for average, maximum or minimum.
     */
    private void writeStatistics(String shortTitle, float min, float max, float avg, String unit, boolean decimal) {

        String minString, maxString, avgString;
        if (decimal) {
            minString = String.format(Locale.getDefault(), "%.1f", min);
            maxString = String.format(Locale.getDefault(), "%.1f", max);
            avgString = String.format(Locale.getDefault(), "%.1f", avg);
        } else {
            minString = String.valueOf(Math.round(min));
            maxString = String.valueOf(Math.round(max));
            avgString = String.valueOf(Math.round(avg));
        }

        var unitPlusSpace = " " + unit + " ";
        writeBanner(shortTitle, false);
        appendLine(avgString, unitPlusSpace, context.getString(R.string.wifi_measure_report_average));
        appendLine(maxString, unitPlusSpace, context.getString(R.string.wifi_measure_report_maximum));
        // The extra newline argument closes the block with a gap before whatever is written next.
        appendLine(minString, unitPlusSpace, context.getString(R.string.wifi_measure_report_minimum), "\n");
    }

    /**
     * The parameter fills the label resource's placeholder, and the line reads label, colon, the
     * whole-number value and then mbpsUnit.
     */
    private void writeNumberLine(int labelResId, String param, long value) {
        var label = context.getString(labelResId, param);
        appendLine(label, ": " + String.valueOf(value) + " ", mbpsUnit);
    }
}
