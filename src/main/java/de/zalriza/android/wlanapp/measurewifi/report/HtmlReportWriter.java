/*
 * Renders a Wi-Fi measurement report as an HTML page with inline styles, appending every section
 * through the ReportWriter append helpers. writeHeader opens the page and two nested container
 * divs, and only writeFooter closes them, so the section methods must run between those two calls.
 * writeMeasurement prints the overall statistics and device information. writePeriodSummary prints
 * one coloured heading box plus rows for each connection period. Both send their figures through
 * writeValueRows, writeDurationRow and writeNumberRow, which all emit the same two-column
 * label/value row, and free text from the device groups passes through escapeHtml before it
 * reaches the markup.
 */
package de.zalriza.android.wlanapp.measurewifi.report;

import android.content.Context;
import android.text.TextUtils;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.measurewifi.models.Measurement;
import de.zalriza.android.wlanapp.measurewifi.models.measurement.DeviceGroup;
import de.zalriza.fundamentals.util.StringUtils;

import java.util.Locale;

class HtmlReportWriter extends ReportWriter implements ReportSectionWriter {
    /**
     * Colour of the label column in every row. It is resolved once from string resources in the
     * constructor, so the rows do not look it up each time.
     */
    private final String valueColor;
    /**
     * Background of the heading box that writePeriodSummary puts above each period.
     */
    private final String ssidBandBackgroundColor;
    /**
     * Background of the outer page container opened in writeHeader.
     */
    private final String backgroundColor;

    HtmlReportWriter(Context context, StringBuilder builder) {
        super(context, builder);
        this.valueColor = context.getString(R.string.value_color);
        this.ssidBandBackgroundColor = context.getString(R.string.ssid_band_background_color);
        this.backgroundColor = context.getString(R.string.background_color);
    }

    @Override
    public void writeHeader() {
        // The doubled percent sign becomes a literal 95% once the placeholders are filled, because
        // a single one would be read as a format specifier. The body and the two divs opened here
        // stay open until writeFooter.
        appendFormatted("""
                        <!DOCTYPE html>
                        <html lang="de">
                          <meta charset="UTF-8">
                          <head><title>%s</title></head>
                          <body style="margin: 0; font-family: Verdana; font-size: 95%%;">
                            <div style="width: 30rem; overflow-x: hidden; background-color: %s; padding: 0; margin: 0;">
                              <div style="padding: 0 1rem 2rem 1rem;">
                        """,
                context.getString(R.string.wifi_measure_report_html_title), this.backgroundColor);
    }

    @Override
    public void writeMeasurement(Measurement measurement, int periodCount) {

        appendFormatted("""
                        <h2 style="font-size: 1.3rem; font-weight: normal;">%s</h2>
                """, context.getString(R.string.wifi_measure_report_title));

        // The overall blocks pass isTotal true, so each block gets an h3 with the summary label
        // instead of the h4 used for each period.
        writeValueRows(true, measurement.getMinBandwidth(), measurement.getMaxBandwidth(),
                measurement.getAverageBandwidth(), ValueKind.BANDWIDTH);
        writeValueRows(true, measurement.getMinDbm(), measurement.getMaxDbm(), measurement.getAverageDbm(),
                ValueKind.SIGNAL_STRENGTH);
        writeValueRows(true, measurement.getMinLinkspeed(), measurement.getMaxLinkspeed(),
                measurement.getAverageLinkspeed(), ValueKind.PHY_RATE);

        appendFormatted("""

                        <h3 style="font-size: 1rem;">%s</h3>
                """, context.getString(R.string.wifi_measurement_email_section_header));
        // getDeviceName is inherited from ReportWriter and is escaped like any other free text.
        appendFormatted("""
                        <div>
                          <span style="display: inline-block; width: 13rem; color: %s">%s</span><span>%s</span>
                        </div>
                """, this.valueColor, context.getString(R.string.wifi_measure_report_client_address),
                escapeHtml(getDeviceName()));
        // false selects timestamp formatting here, while true on the next call formats the long as
        // a duration.
        writeDurationRow(context.getString(R.string.wifi_measure_report_start), measurement.getStartTimestamp(),
                false);
        writeDurationRow(context.getString(R.string.wifi_measure_report_duration), measurement.getDuration(), true);

        // The heading is chosen by quantity, so a periodCount of 1 and one of 3 can give different
        // plural forms of the same resource.
        appendFormatted("""

                        <h3 style="font-size: 1rem;">%s</h3>
                """, context.getResources().getQuantityString(R.plurals.wifi_measurement_report_connection_periods, periodCount));
    }

    @Override
    public void writeConnectionDetails(DeviceGroup group, boolean compact) {
        // The access point row is left out when StringUtils reports the label as empty, so unnamed
        // groups show no blank row.
        if (!StringUtils.isEmpty(group.getLabel())) {
            appendFormatted("""
                            <div>
                              <span style="display: inline-block; width: 13rem; color: %s">%s</span><span>%s</span>
                            </div>
                    """, this.valueColor, context.getString(R.string.wifi_measure_report_period_access_point),
                    escapeHtml(group.getLabel()));
        }
        // in compact mode the network is already shown as the period heading
        if (!compact) {
            appendFormatted("""
                            <div>
                              <span style="display: inline-block; width: 13rem; color: %s">%s</span><span>%s</span>
                            </div>
                    """, this.valueColor, context.getString(R.string.wifi_measure_report_network),
                    escapeHtml(describeFrequency(group)));
        }
        // escapeHtml passes null through unchanged, and String.format then prints the text null in
        // that cell.
        appendFormatted("""
                        <div>
                          <span style="display: inline-block; width: 13rem; color: %s">%s</span><span>%s</span>
                        </div>
                """, this.valueColor, context.getString(R.string.wifi_measure_report_channel),
                escapeHtml(group.getDeviceModel()));
        appendFormatted("""
                        <div>
                          <span style="display: inline-block; width: 13rem; color: %s">%s</span><span>%s</span>
                        </div>
                """, this.valueColor, context.getString(R.string.wifi_measure_report_interface_address),
                escapeHtml(group.getMacAddress()));
        appendFormatted("""
                        <div>
                          <span style="display: inline-block; width: 13rem; color: %s">%s</span><span>%s</span>
                        </div>
                """, this.valueColor, context.getString(R.string.wifi_measure_report_ap_address),
                escapeHtml(group.getHostName()));

        // The WAN speed rows appear only when the group reports bitrates, and the link type is
        // placed into both labels.
        if (group.hasBitrates()) {
            String linkType = group.getLinkType();
            writeNumberRow(R.string.wifi_measure_report_wan_speed_down, linkType,
                    group.getDownstreamMbps());
            writeNumberRow(R.string.wifi_measure_report_wan_speed_up, linkType,
                    group.getUpstreamMbps());
        }
    }

    @Override
    public void writePeriodSummary(DeviceGroup group, boolean compact) {
        appendFormatted("""
                        <div style="background-color: %s; padding: 0.5rem; font-size: 1.05rem; margin: 1rem 0;">%s</div>
                """, this.ssidBandBackgroundColor, escapeHtml(describeFrequency(group)));
        // The box above already shows describeFrequency for this group, so writeConnectionDetails
        // is called with compact true to leave out the duplicate network row.
        writeDurationRow(context.getString(R.string.wifi_measure_report_period_start_time), group.getStartTime(),
                false);
        writeConnectionDetails(group, true);
        writeDurationRow(context.getString(R.string.wifi_measure_report_period_connection_duration),
                group.getDurationMs(), true);
        // Per-period blocks pass isTotal false and render as h4 entries under the period box, in
        // the same bandwidth, signal, link-speed order as the overall blocks.
        writeValueRows(false, group.getBandwidthMin(), group.getBandwidthMax(), group.getBandwidthAvg(),
                ValueKind.BANDWIDTH);
        writeValueRows(false, group.getSignalMin(), group.getSignalMax(), group.getSignalAvg(),
                ValueKind.SIGNAL_STRENGTH);
        writeValueRows(false, group.getLinkSpeed(), group.getLinkSpeedMax(), group.getAverageLinkSpeed(),
                ValueKind.PHY_RATE);
    }

    @Override
    public void writeFooter() {
        // Closes the two divs, body and html that writeHeader opened, so it must be the last call.
        append("""
                      </div>
                    </div>
                  </body>
                </html>
                """);
    }

    /**
     * Chooses the unit, the label pair and the number format inside writeValueRows.
     */
    private enum ValueKind {
        SIGNAL_STRENGTH, BANDWIDTH, PHY_RATE
    }

    /**
     * Writes a heading and then the mean, best and worst rows, in that order, for one metric.
     * Signal strength is rounded to whole numbers, so -67.6 becomes -68. Bandwidth and PHY rate
     * keep one decimal in the default locale, so 12.34 shows as 12.3, or 12,3 with comma decimals.
     * The default branch lets the compiler treat the locals as assigned after the switch.
     */
    private void writeValueRows(boolean isTotal, float min, float max, float avg, ValueKind kind) {

        int labelStringId;
        String unit;
        String minString, maxString, avgString;
        switch (kind) {
            case SIGNAL_STRENGTH -> {
                unit = dbmUnit;
                labelStringId = isTotal ? R.string.wifi_measure_report_rssi_summary
                        : R.string.wifi_measure_report_rssi;
                minString = String.valueOf(Math.round(min));
                maxString = String.valueOf(Math.round(max));
                avgString = String.valueOf(Math.round(avg));
            }
            case BANDWIDTH -> {
                unit = mbpsUnit;
                labelStringId = isTotal ? R.string.wifi_measure_report_bandwidth_summary
                        : R.string.wifi_measure_report_bandwidth;
                minString = String.format(Locale.getDefault(), "%.1f", min);
                maxString = String.format(Locale.getDefault(), "%.1f", max);
                avgString = String.format(Locale.getDefault(), "%.1f", avg);
            }
            case PHY_RATE -> {
                unit = mbpsUnit;
                labelStringId = isTotal ? R.string.wifi_measure_report_linkspeed_summary
                        : R.string.wifi_measure_report_linkspeed;
                minString = String.format(Locale.getDefault(), "%.1f", min);
                maxString = String.format(Locale.getDefault(), "%.1f", max);
                avgString = String.format(Locale.getDefault(), "%.1f", avg);
            }
            default -> throw new IllegalArgumentException("Unknown value data type");
        }

        // isTotal picks an h3 for overall figures or an h4 for per-period ones, matching the label
        // chosen in the switch.
        appendFormatted(isTotal ? """

                        <h3 style="font-size: 1rem;">%s</h3>
                """ : """

                        <h4>%s</h4>
                """, context.getString(labelStringId));

        appendFormatted("""
                        <div>
                          <span style="display: inline-block; width: 13rem; color: %s">%s</span><span>%s %s</span>
                        </div>
                """, this.valueColor, context.getString(R.string.wifi_measure_report_mean_value), avgString, unit);
        // For all three metrics, best is filled from max and worst from min.
        appendFormatted("""
                        <div>
                          <span style="display: inline-block; width: 13rem; color: %s">%s</span><span>%s %s</span>
                        </div>
                """, this.valueColor, context.getString(R.string.wifi_measure_report_best_value), maxString, unit);
        appendFormatted("""
                        <div>
                          <span style="display: inline-block; width: 13rem; color: %s">%s</span><span>%s %s</span>
                        </div>
                """, this.valueColor, context.getString(R.string.wifi_measure_report_worst_value), minString, unit);
    }

    /**
     * The parameter is escaped before it fills the label resource's placeholder. The long value is
     * printed with no decimals, so 250 appears as 250 followed by mbpsUnit.
     */
    private void writeNumberRow(int labelResId, String param, long value) {
        var label = context.getString(labelResId, escapeHtml(param));
        appendFormatted("""
                        <div>
                          <span style="display: inline-block; width: 13rem; color: %s">%s</span><span>%s %s</span>
                        </div>
                """, this.valueColor, label, String.valueOf(value), mbpsUnit);
    }

    /**
     * ReportFormatter formats the same long as a duration when isDuration is true, and otherwise
     * as a point in time.
     */
    private void writeDurationRow(String label, long value, boolean isDuration) {
        var formatted = isDuration ? ReportFormatter.formatDuration(context, value)
                : ReportFormatter.formatTimestamp(context, value);
        appendFormatted("""
                        <div>
                          <span style="display: inline-block; width: 13rem; color: %s">%s</span><span>%s</span>
                        </div>
                """, this.valueColor, label, formatted);
    }

    // network names come from the air and must not be interpreted as markup
    private static String escapeHtml(String text) {
        // Null is returned as null rather than raising an error. Other text has characters such as
        // <, >, & and quotes replaced by HTML entities.
        return text == null ? null : TextUtils.htmlEncode(text);
    }
}
