/*
 * Declares the report steps that a writer fills in: header, overall measurement, connection
 * details, period summaries and footer, implemented by the HTML and text writers.
 */
package de.zalriza.android.wlanapp.measurewifi.report;

import de.zalriza.android.wlanapp.measurewifi.models.Measurement;
import de.zalriza.android.wlanapp.measurewifi.models.measurement.DeviceGroup;

public interface ReportSectionWriter {
    void writeHeader();
    void writeMeasurement(Measurement measurement, int periodCount);
    void writeConnectionDetails(DeviceGroup group, boolean compact);
    void writePeriodSummary(DeviceGroup group, boolean compact);
    void writeFooter();
}
