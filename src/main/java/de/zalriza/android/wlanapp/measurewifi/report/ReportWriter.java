/*
 * Base class for report writers. It holds the context, a shared output builder and the dBm and
 * speed unit labels, which are loaded from resources once. Subclasses add text through append,
 * appendLine and appendFormatted, and all three write to the same builder in call order.
 */
package de.zalriza.android.wlanapp.measurewifi.report;

import android.content.Context;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.measurewifi.models.measurement.DeviceGroup;
import de.zalriza.android.wlanapp.utils.WlanUtils;

public class ReportWriter {

  /// Android context used to access localized resources.
  protected final Context context;

  protected final String dbmUnit;
  protected final String mbpsUnit;

  /// Builder the report text is appended to.
  protected final StringBuilder builder;


  public ReportWriter(Context context, StringBuilder builder) {
    this.context = context;
    this.builder = builder;
    this.dbmUnit = context.getString(R.string.wifi_measure_dbm_axis_unit);
    this.mbpsUnit = context.getString(R.string.wifi_measure_speed_axis_unit);
  }

  protected String getDeviceName() {
    // Returns the device's own MAC address from WlanUtils, not a device name.
    return WlanUtils.getOwnMacAddress(context);
  }

  protected String describeFrequency(DeviceGroup group) {
    int labelId = group.isFiveGhz()
            ? R.string.wifi_measure_frequency_5ghz : R.string.wifi_measure_frequency_2ghz;
    // For a 5 GHz group named X, the result is X followed by the 5 GHz label in parentheses.
    return group.getDeviceName() + " (" + context.getString(labelId) + ")";
  }


  protected void append(String ... formattedValues) {
    for (String value : formattedValues) {
      builder.append(value);
    }
  }


  protected void appendLine(String ... formattedValues) {
    append(formattedValues);
    append("\n");
  }


  protected void appendFormatted(String format, String ... args) {
    // The cast spreads args as the varargs of String.format, so a format of "%s (%s)" with "a" and
    // "b" gives "a (b)". The default locale applies.
    append(String.format(format, (Object[]) args));
  }
}
