/*
 * Builds an e-mail body from an aggregate export by passing each callback to an HTML or plain-text
 * section writer, chosen once at construction. The export must call writeMeasurement before any
 * writeDeviceGroup, because that call stores the group count and resets the running index used to
 * spot the last group.
 */
package de.zalriza.android.wlanapp.measurewifi.report;

import android.content.Context;

import de.zalriza.android.wlanapp.measurewifi.models.Measurement;
import de.zalriza.android.wlanapp.measurewifi.models.measurement.DeviceGroup;
import de.zalriza.android.wlanapp.measurewifi.models.measurement.MeasurementAggregate;

/**
 * Builds e-mail contents from a measurement's aggregated WiFi data.
 */
class EmailBodyWriter extends MeasurementAggregate.NoOpExporter {
  private final ReportSectionWriter writer;

  /** Number of device groups in the current measurement. */
  private int groupCount;

  /** Number of device groups written so far. */
  private int groupIndex;


  
  EmailBodyWriter(Context context, StringBuilder builder, boolean htmlMode) {
    writer = htmlMode ? new HtmlReportWriter(context, builder) : new TextReportWriter(context, builder);
  }


  
  @Override
  public void begin() {
    writer.writeHeader();
  }


  
  @Override
  public void writeMeasurement(Measurement measurement, int groupCount) {
    this.groupCount = groupCount;
    this.groupIndex = 0;
    writer.writeMeasurement(measurement, groupCount);
  }


  
  @Override
  public void writeDeviceGroup(DeviceGroup deviceGroup) {
    groupIndex++;
    // A single group gets connection details, always with false, instead of a period summary.
    if (groupCount == 1) {
      writer.writeConnectionDetails(deviceGroup, false);
    } else {
      // With three groups, the third call raises groupIndex to 3, which equals groupCount, so only
      // that summary is marked as the final connection.
      boolean finalConnection = groupIndex == groupCount;
      writer.writePeriodSummary(deviceGroup, finalConnection);
    }
  }




  @Override
  public void end() {
    writer.writeFooter();
  }
}
