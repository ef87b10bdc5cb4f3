package de.zalriza.android.wlanapp.measurewifi.report;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import de.zalriza.android.wlanapp.WlanApplication;
import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.measurewifi.models.Measurement;
import de.zalriza.android.wlanapp.measurewifi.models.MeasuringSampleAggregate;
import de.zalriza.android.wlanapp.measurewifi.models.measurement.DeviceGroup;
import de.zalriza.android.wlanapp.measurewifi.models.measurement.MeasurementAggregate;
import de.zalriza.android.wlanapp.utils.WanAccessLabels;
import de.zalriza.fundamentals.logger.Logger;
import de.zalriza.fundamentals.util.DateFormats;
import de.zalriza.fundamentals.util.StringUtils;
import de.zalriza.fundamentals.util.SystemUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class ReportFormatter {

  /**
   * Order matters: typeAt maps positions through values(), so reordering the constants changes
   * which type each position stands for.
   */
  public static enum ItemType {
    DIAGRAM,
    LEGEND,
    MEASUREMENT,
    PERIOD,
    SAMPLE,
    SUMMARY,
  }

  // Amount of time in units.
  private static final long hourMillis = TimeUnit.HOURS.toMillis(1);
  private static final long minuteMillis = TimeUnit.MINUTES.toMillis(1);
  private static final DateFormat dateFormat;
  private static final DateFormat timeFormat;
  static {
    // Resolved once, at class load, from the application locale; a later locale change does not
    // reach these two formats.
    Resources res = WlanApplication.getAppContext().getResources();
    Locale locale = res.getConfiguration().locale;
    // Render dates in the long format of the current locale.
    dateFormat = DateFormat.getDateInstance(DateFormat.LONG, locale);
    // Fallback time format for older platforms.
    timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT, locale);
  }

  /**
   * Cached because values() returns a new array on each call.
   */
  private static final ItemType[] itemTypes= ItemType.values();


  /**
   * Formats a human-readable report view for a measurement.
   *
   * @param context used to format localized values.
   * @param aggregateList Measurement and device data values.
   * @return Rendered items to show the measured values to the user.
   */
  public static List<ReportItem> buildItems(final Context context, MeasurementAggregate aggregateList) {
    // List order is diagram, legend, then summary, period and sample items in the order
    // exportDefault reports them.
    final List<ReportItem> items = new ArrayList<>();

    // A null aggregate yields an empty list, without diagram or legend.
    if (aggregateList != null) {
      items.add(new DiagramItem());
      items.add(new LegendItem(flagsOf(aggregateList)));

      // Only the callbacks overridden here add items; the others keep NoOpExporter's behaviour.
      MeasurementAggregate.NoOpExporter exporter = new MeasurementAggregate.NoOpExporter() {
        @Override public void writeMeasurement(Measurement measurement, int numberOfGroups) {
          items.add(new SummaryItem(context, measurement, numberOfGroups));
        }

        @Override
        public void writeDeviceGroup(DeviceGroup group) {
          items.add(new PeriodItem(context, group));
        }

        @Override
        public void writeSampleRow(String time, int signalStrength, boolean periodChanged, float bandwidth,
                                   int averagedSamples, boolean disconnected) {
          // The disconnected flag becomes the item's highlight; periodChanged is not carried into
          // sample items.
          items.add(new SampleItem(time, formatDbm(context, signalStrength),
                                   formatMbits(context, bandwidth), averagedSamples, disconnected));
        }
      };
      aggregateList.exportDefault(exporter);
    } else {
      Logger.logDebug("AGG", "Empty aggregation --> item list w/o measurement data");
    }

    return items;
  }


  /**
   * Builds a human-readable e-mail to be sent out as report.
   *
   * @param context used to render device data in a human-readable way.
   * @param aggregateList Measurement and device data (if any).
   * @param htmlMode Selects the writer used to render the body.
   * @return E-mail body.
   */
  public static String buildEmailBody(final Context context, MeasurementAggregate aggregateList, boolean htmlMode) {
    String body;
    if (aggregateList != null) {
      StringBuilder builder = new StringBuilder();
      // OutOfMemoryError is caught, so an oversized report turns into a localized error text
      // instead of ending the app. The partial builder content is dropped.
      try {
        MeasurementAggregate.NoOpExporter exporter = new EmailBodyWriter(context, builder, htmlMode);
        aggregateList.exportDefault(exporter);
        body = builder.toString();
      } catch (OutOfMemoryError err) {
        Logger.logError("ERR", "Cannot compile e-mail body, too many entries...", err);
        body = context.getString(R.string.wifi_measurement_error_too_many_entries);
      }
    } else {
      Logger.logDebug("DBG", "Empty aggregation --> e-mail w/o measurement data");
      // A null aggregate gives a single newline, not an empty string.
      body = "\n";
    }
    
    return body;
  }




  /**
   * Renders the measurement timestamp in a human-readable way.
   *
   * @param context Android context used to access localized formatting settings.
   * @param timestamp Time to be formatted.
   * @return Formatted timestamp, according to localized formatting settings.
   */
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
  static String formatTimestamp(Context context, long timestamp) {
    // On KitKat and newer the format comes from DateFormats for this context. Otherwise the short
    // time format cached at class load is used.
    String time = SystemUtils.isKitKatOrNewer()
            ? DateFormats.getShortTimeFormat(context.getApplicationContext()).format(timestamp)
            : timeFormat.format(timestamp);

    // The time is inserted through a localized resource string that is appended to the long date.
    return dateFormat.format(timestamp)
        + context.getString(R.string.wifi_measurement_list_item_timestamp, time);
  }


  /**
   * Renders a time representation in a human-readable way.
   *
   * @param context Android context used to access localized formatting settings.
   * @param durationMillis Time period to be formatted.
   * @return Formatted time period, according to localized formatting settings.
   */
  static String formatDuration(Context context, long durationMillis) {
    String duration;
    // Strictly greater, so exactly one hour falls to the minutes branch and prints "60:00".
    // Example: 3,723,000 ms is 62 minutes, shown as "1:02" hours.
    if (durationMillis > hourMillis) {
      long minutes = durationMillis / minuteMillis;
      duration = (minutes / 60) + ":" + twoDigits(minutes % 60)
          + " " + context.getString(R.string.hours);
    } else if (durationMillis > minuteMillis) {
      long seconds = durationMillis / 1000;
      duration = (seconds / 60) + ":" + twoDigits(seconds % 60)
          + " " + context.getString(R.string.minutes);
    } else {
      // Truncates: 59,999 ms shows as 59 seconds.
      duration = (durationMillis / 1000)
          + " " + context.getString(R.string.seconds);
    }

    return duration;
  }


  /**
   * Formats a signal strength value.
   *
   * @param context Android context used to load the string resource.
   * @param value Signal strength as measured, in dBm.
   * @return Formatted value.
   */
  private static String formatDbm(final Context context, int value) {
    final Resources resources = context.getResources();
    // Rendered as a plain integer, e.g. -67.
    return resources.getString(R.string.wifi_measure_report_dbm, String.valueOf(value));
  }


  /**
   * Formats a speed value given as whole number.
   *
   * @param context Android context used to load the string resource.
   * @param value Speed to render.
   * @return Formatted value.
   */
  private static String formatMbitsLong(final Context context, long value) {
    final Resources resources = context.getResources();
    // Whole numbers only; no decimal place is added.
    return resources.getString(R.string.wifi_measure_report_mbits, String.valueOf(value));
  }

  /**
   * Formats a speed value with one decimal place, according to the current locale.
   *
   * @param context Android context (will be used to load the current locale).
   * @param value Speed to render according to the current locale.
   * @return Formatted value.
   */
  private static String formatMbits(final Context context, float value) {
    final Resources resources = context.getResources();
    // Rounds to one decimal in the resource locale: 54.25 becomes "54.3", or "54,3" where the
    // comma is the decimal separator.
    final String formatted = String.format(resources.getConfiguration().locale, "%.1f", value);
    return resources.getString(R.string.wifi_measure_report_mbits, formatted);
  }


  /**
   * Prepends single-digit values with a leading zero.
   *
   * @param value Single- or multi-digit value to be rendered.
   * @return String representation of the given value, using at least two digits.
   */
  private static String twoDigits(long value) {
    String number = Long.toString(value);
    // Example: 7 gives "07", 42 stays "42".
    return (value < 10) ? "0" + number : number;
  }


  /** Collects the legend flags for the given aggregates. */
  private static int flagsOf(MeasurementAggregate aggregates) {
    // Bit 1 is always set, so an empty aggregate list yields 1, the same value as LegendItem().
    int flags = 1;
    for (MeasuringSampleAggregate aggregate : aggregates.getAggregates()) {
      if (aggregate.is5GHz()) {
        // Flags accumulate over all aggregates. One 5 GHz sample with zero bandwidth plus one
        // sample without a period change give 1 | 0x10 | 2 | 4 = 0x17.
        flags |= 0x10;
      }
      if (aggregate.getBandwidth() == 0) {
        flags |= 2;
      } else {
        flags |= aggregate.isPeriodChanged() ? 8 : 4;
      }
    }
    return flags;
  }







  /** Converts int values into ItemType enumeration values. */
  public static ItemType typeAt(int position) {
    // Position must be an ordinal from 0 to 5; anything else throws
    // ArrayIndexOutOfBoundsException.
    return itemTypes[position];
  }





  /** List item that represents the summary of a measurement. */
  public static class SummaryItem extends ReportItem {

    /** Starting time, formatted according to the local locale settings. */
    private final String startTime;

    /** Measurement duration (hours, [minutes], seconds), as shown to the user. */
    private final String duration;

    /** Highest bandwidth, as shown to the user. */
    private final String maxBandwidth;

    /** Lowest bandwidth, as shown to the user. */
    private final String minBandwidth;

    /** Average measured bandwidth. */
    private final String averageBandwidth;

    /** Highest signal strength. */
    private final String maxDbm;

    /** Lowest signal strength. */
    private final String minDbm;

    /** Average signal strength. */
    private final String averageDbm;

    /** Highest link speed. */
    private final String maxLinkSpeed;

    /** Lowest link speed. */
    private final String minLinkSpeed;

    /** Average link speed. */
    private final String averageLinkSpeed;

    /** Number of device groups in the measurement. */
    private final int groupCount;


    SummaryItem(Context context, Measurement measurement, int deviceCount) {
      this.startTime = formatTimestamp(context, measurement.getStartTimestamp());
      this.duration = formatDuration(context, measurement.getDuration());
      this.maxBandwidth= formatMbits(context, measurement.getMaxBandwidth());
      this.minBandwidth = formatMbits(context, measurement.getMinBandwidth());
      this.averageBandwidth = formatMbits(context, measurement.getAverageBandwidth());
      // The int cast truncates toward zero: -65.7 becomes -65.
      this.maxDbm = formatDbm(context, (int) measurement.getMaxDbm());
      this.minDbm = formatDbm(context, (int) measurement.getMinDbm());
      this.averageDbm = formatDbm(context, (int) measurement.getAverageDbm());
      // Link speeds are widened to float so they get the same one-decimal format as bandwidths.
      this.maxLinkSpeed = formatMbits(context, (float) measurement.getMaxLinkspeed());
      this.minLinkSpeed = formatMbits(context, (float) measurement.getMinLinkspeed());
      this.averageLinkSpeed = formatMbits(context, measurement.getAverageLinkspeed());
      this.groupCount = deviceCount;
    }


    @Override
    public ItemType type() {
      return ItemType.SUMMARY;
    }


    /**
     * Formatted starting time, using the device's local locale settings.
     *
     * @return Measurement start time and date.
     */
    public String getStartTime() {
      return startTime;
    }


    /**
     * Measurement duration (hours, [minutes], seconds), as shown to the user.
     *
     * @return Whole measurement duration.
     */
    public String getDuration() {
      return duration;
    }


    /**
     * Highest bandwidth, as shown to the user.
     *
     * @return Highest bandwidth.
     */
    public String getMaxBandwidth() {
      return maxBandwidth;
    }


    /**
     * Lowest bandwidth, as shown to the user.
     *
     * @return Lowest bandwidth.
     */
    public String getMinBandwidth() {
      return minBandwidth;
    }


    /**
     * Average measured bandwidth.
     *
     * @return Average bandwidth.
     */
    public String getAverageBandwidth() {
      return averageBandwidth;
    }


    /**
     * Highest signal strength.
     *
     * @return Highest signal strength.
     */
    public String getMaxDbm() {
      return maxDbm;
    }


    /**
     * Lowest signal strength.
     *
     * @return Lowest signal strength.
     */
    public String getMinDbm() {
      return minDbm;
    }


    /**
     * Average signal strength.
     *
     * @return Average signal strength.
     */
    public String getAverageDbm() {
      return averageDbm;
    }


    /**
     * Highest link speed.
     *
     * @return Highest link speed.
     */
    public String getMaxLinkSpeed() {
      return maxLinkSpeed;
    }


    /**
     * Lowest link speed.
     *
     * @return Lowest link speed.
     */
    public String getMinLinkSpeed() {
      return minLinkSpeed;
    }


    /**
     * Average link speed.
     *
     * @return Average link speed.
     */
    public String getAverageLinkSpeed() {
      return averageLinkSpeed;
    }


    /**
     * Number of device groups in the measurement.
     *
     * @return Number of device groups.
     */
    public int getGroupCount() {
      return groupCount;
    }



  }



  /** Information about the diagram. */
  public static class DiagramItem extends ReportItem {

    /**
     * Package-private, so only this package creates diagram items.
     */
    DiagramItem() {
      // Prevent outside instantiation.
      super();
    }

    @Override
    public ItemType type() {
      return ItemType.DIAGRAM;
    }
  }




  /** Information about diagram elements. */
  public static class LegendItem extends ReportItem {

    /** Flags used to show or hide individual sections of the legend. */
    private final int flags;

    public LegendItem() {
      // Only the always-set bit, matching what flagsOf returns for an empty list.
      this.flags = 1;
    }

    public LegendItem(int flags) {
      this.flags = flags;
    }

    public int getFlags() {
      return flags;
    }

    @Override
    public ItemType type() {
      return ItemType.LEGEND;
    }
  }




  /** List item that represents one period of the measurement report. */
  public static class PeriodItem extends ReportItem {
    private final boolean hasWanAccess;

    /** Name of the device. */
    private final String deviceName;


    /** MAC address of the device. */
    private final String macAddress;


    /** Host name of the device. */
    private final String hostName;

    /** Model of the device. */
    private final String deviceModel;


    /** Starting time, formatted according to the local locale settings. */
    private final String startTime;

    /** Period duration (hours, [minutes], seconds), as shown to the user. */
    private final String duration;

    /** Highest bandwidth, as shown to the user. */
    private final String bandwidthMax;

    /** Lowest bandwidth, as shown to the user. */
    private final String bandwidthMin;

    /** Average measured bandwidth during this period. */
    private final String bandwidthAvg;

    /** Highest signal strength. */
    private final String signalMax;

    /** Lowest signal strength. */
    private final String signalMin;

    /** Average signal strength. */
    private final String signalAvg;

    /** Highest link speed. */
    private final String linkSpeedMax;

    /** Link speed. */
    private final String linkSpeed;

    /** Average link speed, formatted like the other speeds. */
    private final String averageLinkSpeed;



    /** Whether this is the last group of the measurement. */
    private final boolean lastGroup;



    /** Downstream rate, only set with WAN access. */
    private final String downstream;

    /** Upstream rate, only set with WAN access. */
    private final String upstream;

    private final boolean fiveGhz;

    private final String label;

    /** Label of the WAN access type, only set with WAN access. */
    private final String wanAccessLabel;


    public PeriodItem(Context context, DeviceGroup deviceGroup) {
      this.deviceName = deviceGroup.getDeviceName();
      this.macAddress = deviceGroup.getMacAddress();
      this.hostName = deviceGroup.getHostName();
      this.deviceModel = deviceGroup.getDeviceModel();
      this.startTime = formatTimestamp(context, deviceGroup.getStartTime());
      this.duration = formatDuration(context, deviceGroup.getDurationMs());

      this.bandwidthAvg = formatMbits(context, deviceGroup.getBandwidthAvg());
      this.bandwidthMax = formatMbits(context, deviceGroup.getBandwidthMax());
      this.bandwidthMin = formatMbits(context, deviceGroup.getBandwidthMin());

      // The int cast truncates toward zero: -65.7 becomes -65.
      this.signalAvg = formatDbm(context, (int) deviceGroup.getSignalAvg());
      this.signalMax = formatDbm(context, (int) deviceGroup.getSignalMax());
      this.signalMin = formatDbm(context, (int) deviceGroup.getSignalMin());
      this.linkSpeed = formatMbits(context, (float) deviceGroup.getLinkSpeed());
      this.linkSpeedMax = formatMbits(context, (float) deviceGroup.getLinkSpeedMax());
      this.averageLinkSpeed = formatMbits(context, deviceGroup.getAverageLinkSpeed());

      this.fiveGhz = deviceGroup.isFiveGhz();
      this.lastGroup = deviceGroup.isLastGroup();
      this.label = deviceGroup.getLabel();

      // WAN access information, only available with a link type.
      String linkType = deviceGroup.getLinkType();
      // With an empty link type the three WAN strings are null, so callers must check hasWanAccess
      // before using them.
      if (!StringUtils.isEmpty(linkType)) {
        // Rates are whole Mbit/s and use the integer formatter, without decimals.
        this.downstream = formatMbitsLong(context, deviceGroup.getDownstreamMbps());
        this.upstream = formatMbitsLong(context, deviceGroup.getUpstreamMbps());
        this.wanAccessLabel = WanAccessLabels.getWanAccessLabel(context, linkType);
        this.hasWanAccess = true;
      } else {
        this.downstream = null;
        this.upstream = null;
        this.wanAccessLabel = null;
        this.hasWanAccess = false;
      }
    }


    public String getDeviceName() {
      return deviceName;
    }

    public String getMacAddress() {
      return macAddress;
    }

    public String getHostName() {
      return hostName;
    }

    public String getDeviceModel() {
      return deviceModel;
    }

    public String getStartTime() {
      return startTime;
    }

    public String getDuration() {
      return duration;
    }

    @Override
    public ItemType type() {
      return ItemType.PERIOD;
    }

    public String getBandwidthAvg() {
      return bandwidthAvg;
    }

    public String getBandwidthMax() {
      return bandwidthMax;
    }

    public String getBandwidthMin() {
      return bandwidthMin;
    }

    public String getSignalAvg() {
      return signalAvg;
    }

    public String getSignalMax() {
      return signalMax;
    }

    public String getSignalMin() {
      return signalMin;
    }

    public String getLinkSpeed() {
      return linkSpeed;
    }

    public String getLinkSpeedMax() {
      return linkSpeedMax;
    }

    public String getAverageLinkSpeed() {
      return averageLinkSpeed;
    }

    public boolean isFiveGhz() {
      return fiveGhz;
    }

    public boolean isLastGroup() {
      return lastGroup;
    }

    public String getLabel() {
      return label;
    }

    public boolean hasWanAccess() {
      return hasWanAccess;
    }

    public String getDownstream() {
      return downstream;
    }

    public String getUpstream() {
      return upstream;
    }

    public String getWanAccessLabel() {
      return wanAccessLabel;
    }
  }




  /**
   * Sample item to be rendered within a report.
   */
  public static class SampleItem extends ReportItem {

    /** Time label to be rendered. */
    private final String label;

    /** Formatted signal strength. */
    private final String dbmText;

    /** Formatted bandwidth. */
    private final String mbitsText;

    /** Whether the sample is highlighted. */
    private boolean highlighted;


    /** Number of samples that are aggregated by this item. */
    private final int count;


    /**
     * buildItems passes the sample's disconnected flag as highlighted.
     */
    SampleItem(String label, String dbmText, String mbitsText, int count, boolean highlighted) {
      this.label = label;
      this.dbmText = dbmText;
      this.mbitsText = mbitsText;
      this.highlighted = highlighted;
      this.count = count;
    }


    /** Label displayed for timestamps. */
    public String getLabel() {
      return label;
    }

    /** Formatted signal strength. */
    public String getDbmText() {
      return dbmText;
    }

    /** Formatted bandwidth. */
    public String getMbitsText() {
      return mbitsText;
    }


    /** Returns whether the sample is highlighted. */
    public boolean isHighlighted() {
      return highlighted;
    }

    @Override public ItemType type() {
      return ItemType.SAMPLE;
    }


    /** Number of samples that are aggregated by this item. */
    public int getCount() {
      return count;
    }



  }



  /**
   * Generic ReportItem.
   */
  public static abstract class ReportItem {

    /**
     * Package-private, so report item types can only be defined in this package.
     */
    ReportItem() {
      // Disable outside instantiation.
    }

    /**
     * Indicates how to render this kind of item to the user.
     *
     * @return Type of report item to be rendered in a report view.
     */
    public abstract ItemType type();

    @Override
    public String toString() {
      // Calls type(), so every subclass must return a non-null type.
      return "item " + getClass().getSimpleName() + ", type " + type().name();
    }
  }

}
