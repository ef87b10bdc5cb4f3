/*
 * Loads a stored measurement and prepares it for charts and export. It builds a list of bandwidth
 * aggregates sized for the chart, plus one DeviceGroup per measuring period with numbered sample
 * entries and bitrate data from a matching network device. load is the only way to create an
 * instance, and it returns null when no usable measurement exists. Afterwards exportTo feeds
 * either the aggregates or the device groups through an AggregateExporter, and getMaxValue and
 * getTimeLabels derive chart values from the aggregates. Instance methods assume load succeeded,
 * because measurement and aggregates are only set there.
 */
package de.zalriza.android.wlanapp.measurewifi.models.measurement;

import android.annotation.TargetApi;
import android.support.v4.util.Pair;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import de.zalriza.android.wlanapp.WlanApplication;
import de.zalriza.android.wlanapp.database.WlanDataAccess;
import de.zalriza.android.wlanapp.measurewifi.models.MeasuringPeriod;
import de.zalriza.android.wlanapp.measurewifi.models.MeasuringSample;
import de.zalriza.android.wlanapp.measurewifi.models.MeasuringSampleAggregate;
import de.zalriza.android.wlanapp.measurewifi.models.Measurement;
import de.zalriza.android.wlanapp.measurewifi.models.MeasurementProperties;
import de.zalriza.android.wlanapp.models.NetworkDevice;
import de.zalriza.fundamentals.logger.Logger;
import de.zalriza.fundamentals.util.DateFormats;
import de.zalriza.fundamentals.util.SystemUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MeasurementAggregate {

  /**
   * A time formatter built once from the app's locale; formatTime uses it on older platforms.
   */
  private final DateFormat timeFormat;
  private Measurement measurement;
  private List<MeasuringSampleAggregate> aggregates;
  private List<DeviceGroup> deviceGroups = new ArrayList<>();
  /**
   * -1 marks getMaxValue's cache as not yet computed.
   */
  private float maxValue = -1f;

  private MeasurementAggregate() {
    timeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM, WlanApplication
        .getAppContext().getResources().getConfiguration().locale);
  }

  /**
   * Load the measurement with the specified ID.
   * If the measurement does not exist, return null.
   * <p>
   * If amount of samples is lower than the amount required to aggregate,
   * return all samples instead.
   * 
   * @param measurementId
   *          ID of the measurement as it is stored in the DB.
   * @param count
   *          Amount of aggregates that should be returned.
   * @return Measurement instance.
   */
  public static MeasurementAggregate load(long measurementId, int count) {
    // The instance is created first and filled in place; it is replaced by null if filling fails.
    MeasurementAggregate ret = new MeasurementAggregate();
    boolean success = fillAggregation(measurementId, ret, count);
    if (success==false) {
      Logger.logError("ERR", "Could not find data for id " + measurementId + ", empty aggregation");
      ret = null;
    }
    return ret;
  }

  /**
   * Returns false when no complete measurement is found or its periods cannot be loaded. Device
   * groups are added before the measurement and aggregates are set, but on failure load throws the
   * half-filled instance away.
   */
  private static boolean fillAggregation(long measurementId, MeasurementAggregate ret, int count) {
    Measurement measurement = findCompleteMeasurement(measurementId);
    if (measurement!=null) {
      List<MeasuringSampleAggregate> aggregates = aggregateSamples(measurement, count);
      List<MeasuringPeriod> measuringPeriods = measurement.loadSamples();
      if (measuringPeriods!=null) {
        groupDevices(ret, measuringPeriods);
        ret.setMeasurement(measurement);
        ret.setAggregates(aggregates);
        return true;
      }
    }
    return false;
  }

  /**
   * An id of 0 is taken as a request for the newest measurement: rows are ordered by id descending
   * and the first is taken. Any other id needs an exact match, and querySingle yields null when no
   * row is found.
   */
  private static Measurement findMeasurement(long measurementId) {
    Measurement measurement = null;
    if (measurementId == 0) {
      Logger.logError("ERR",
          "Should load invalid measurementId 0, trying highest measurement ID in database instead.");
      measurement = SQLite.select()
          .from(Measurement.class).orderBy(MeasurementProperties.idColumn, false).querySingle();
    } else {
      measurement = SQLite.select()
          .from(Measurement.class).a(MeasurementProperties.idColumn.eq(measurementId)).querySingle();
    }
    return measurement;
  }

  /**
   * Find a complete measurement.
   *
   * @param measurementId
   * @return measurement or null
   */
  private static Measurement findCompleteMeasurement(long measurementId) {
    Measurement measurement;
    int retryCount = 0;
    // Reads the row up to three times in a row, with no pause, while its end timestamp is before
    // its start. A null read at any point returns null at once, and a third read that is still
    // incomplete also gives null. For id 0 each read fetches the newest row again.
    do {
      measurement = findMeasurement(measurementId);
      if (measurement==null) {
        return null;
      }
      retryCount++;
    } while (retryCount<3 && (measurement.getEndTimestamp() < measurement.getStartTimestamp()));

    if (measurement.getEndTimestamp() < measurement.getStartTimestamp()) {
      measurement = null;
    }
    return measurement;
  }

  private static List<MeasuringSampleAggregate> aggregateSamples(Measurement measurement, int wantedSamples) {
    // The duration is in whole seconds. If it does not exceed wantedSamples (for example 45 s with
    // 60 wanted), all raw samples are loaded with -1 as the second argument and aggregated in
    // memory. Otherwise (for example 600 s with 60 wanted) the database returns wantedSamples
    // aggregates.
    long measurementDuration = (measurement.getEndTimestamp() - measurement.getStartTimestamp()) / 1000;
    List<MeasuringSampleAggregate> aggregates;
    if (measurementDuration <= wantedSamples) {
      List<MeasuringSample> samples = WlanDataAccess.getMeasurementSamples(measurement.getId(), -1);
      aggregates = MeasuringSampleAggregate.aggregate(samples);
    } else {
      aggregates = WlanDataAccess.getMeasurementAggregates(measurement.getId(), wantedSamples);
    }
    return aggregates;
  }

  /**
   * Sequence numbers run across all periods rather than per period, so two periods with 3 and 2
   * samples get 1 to 3 and 4 to 5. The last entry of each non-empty period is flagged as the last
   * of its group. The device list is loaded once and searched for each period by the period's
   * BSSID.
   */
  private static void groupDevices(MeasurementAggregate ret, List<MeasuringPeriod> measuringPeriods) {
    DeviceGroup deviceGroup = null;
    int sequence = 1;
    List<NetworkDevice> allDevices = WlanDataAccess.getAllDevices();
    for (MeasuringPeriod measuringPeriod : measuringPeriods) {
      deviceGroup = new DeviceGroup(measuringPeriod, null);
      List<MeasuringSample> measuringSamples = measuringPeriod.queryMeasuringSamples();
      List<SampleEntry> sampleEntries = new ArrayList<>();
      SampleEntry lastEntry = null;
      for (MeasuringSample measuringSample : measuringSamples) {
        lastEntry = new SampleEntry(measuringSample);
        lastEntry.setSequence(sequence);
        sampleEntries.add(lastEntry);
        sequence++;
      }
      if (lastEntry !=null) {
        lastEntry.setLastOfGroup(true);
      }

      deviceGroup.setSamples(sampleEntries);

      NetworkDevice device = findDevice(allDevices, deviceGroup.getMacAddress());
      deviceGroup.setBitrates(getBitratePair(device));
      deviceGroup.setLinkType(getLinkType(device));

      ret.addDeviceGroup(deviceGroup);
    }
    // Only a lone group is flagged as last; with two or more periods no group is flagged here.
    if (deviceGroup!=null && measuringPeriods.size()==1) {
      // A single device group is marked as the last one.
      deviceGroup.setLastGroup(true);
    }
  }

  /**
   * The first device that contains the MAC wins; the result is null when none does.
   */
  private static NetworkDevice findDevice(List<NetworkDevice> allDevices, String macAddress) {
    for (NetworkDevice device : allDevices) {
      if (device.containsSubDeviceMac(macAddress)) {
        return device;
      }
    }
    return null;
  }

  /**
   * A tuple is returned only for a found device with mIsAvmProduct set. Otherwise the result is
   * null, which setBitrates ignores, so the rates stay 0.
   */
  private static Pair<Long, Long> getBitratePair(NetworkDevice device) {
    if (device == null || !device.mIsAvmProduct) {
      return null;
    }
    return new Pair<>(device.getWanBitrateDownstream(), device.getWanBitrateUpstream());
  }

  /**
   * Follows the same rule as getBitratePair; the null result becomes an empty string in
   * setLinkType.
   */
  private static String getLinkType(NetworkDevice device) {
    return device == null || !device.mIsAvmProduct ? null : device.mLinkType;
  }

  private long getDurationSeconds() {
    return (measurement.getEndTimestamp() - measurement.getStartTimestamp()) / 1000;
  }

  /**
   * Falls back to the duration in whole seconds when aggregates is not set.
   */
  public int getSampleCount() {
    if (aggregates != null) {
      return aggregates.size();
    } else {
      return (int)getDurationSeconds();
    }
  }

  private void setMeasurement(Measurement measurement) {
    this.measurement = measurement;
  }

  /**
   * Needs a loaded measurement; it deletes by that measurement's id.
   */
  public void deleteData() {
    WlanDataAccess.deleteMeasurement(measurement.getId());
  }

  public String getName() {
    return measurement.getName();
  }

  private void setAggregates(List<MeasuringSampleAggregate> aggregates) {
    this.aggregates = aggregates;
  }

  private void addDeviceGroup(DeviceGroup deviceGroup) {
    if (deviceGroups == null) {
      deviceGroups = new ArrayList<>();
    }
    deviceGroups.add(deviceGroup);
  }

  private List<DeviceGroup> getDeviceGroups() {
    return deviceGroups;
  }

  public Measurement getMeasurement() {
    return measurement;
  }

  /**
   * Call order is begin, then writeMeasurement with the group count, then the rows, then end. A
   * true includeDbm selects the aggregate rows, and false selects the per-device sample rows.
   */
  public void exportTo(AggregateExporter aggregateExporter, boolean includeDbm) {
    aggregateExporter.begin();
    aggregateExporter.writeMeasurement(measurement, getDeviceGroups().size());

    if (includeDbm) {
      exportAggregates(aggregateExporter);
    } else {
      exportDeviceGroups(aggregateExporter);
    }
    aggregateExporter.end();
  }

  public void exportDefault(AggregateExporter aggregateExporter) {
    exportTo(aggregateExporter, false);
  }

  /**
   * Hands on the previous aggregate's period IDs so the exporter can tell which periods it has
   * already written; the first aggregate gets null. When no period block is written, a 5 GHz
   * aggregate gets a separator before its row.
   */
  private void exportAggregates(AggregateExporter aggregateExporter) {
    Set<Long> lastAggregatePeriodIds = null;
    for (MeasuringSampleAggregate aggregate : aggregates) {

      // Write a measuringPeriod if this was the first aggregate of the list
      // or if there are multiple periods for this aggregate and they have not yet been printed
      boolean writePeriod = aggregate.hasMultiplePeriods() || aggregate == aggregates.get(0);
      if (writePeriod) {
        aggregateExporter.writeMeasuringPeriods(aggregate.getSamples(), lastAggregatePeriodIds);
      } else if (aggregate.is5GHz()) {
        aggregateExporter.writeSeparator();
      }

      aggregateExporter.writeAggregateRow(aggregate.getLinkSpeed(), aggregate.isPeriodChanged(),
          aggregate.getBandwidth(), aggregate.getCount(), aggregate.is5GHz());
      lastAggregatePeriodIds = aggregate.getPeriodIds();
    }
  }

  /**
   * Each group's header row comes before that group's sample rows, which keep their
   * measurement-wide sequence numbers.
   */
  private void exportDeviceGroups(AggregateExporter aggregateExporter) {
    for (DeviceGroup deviceGroup : deviceGroups) {
      aggregateExporter.writeDeviceGroup(deviceGroup);
      for (SampleEntry sample : deviceGroup.getSamples()) {
        aggregateExporter.writeSampleRow(sample.getName(), sample.getDbm(),
            deviceGroup.isFiveGhz(), sample.getBandwidth(), sample.getSequence(),
            sample.isLastOfGroup());
      }
    }
  }

  /**
   * Receives one measurement as a series of write calls between begin and end; each implementation
   * chooses its own output form.
   */
  public interface AggregateExporter {

    public void begin();

    public void end();

    public void writeDeviceGroup(DeviceGroup deviceGroup);

    public void writeMeasuringPeriods(List<MeasuringPeriod> samples, Set<Long> lastAggregatePeriodIds);

    public void writeSeparator();

    public void writeSampleRow(String name, int dbm, boolean disconnected, float bandwidth,
        int sequence, boolean lastOfGroup);

    public void writeAggregateRow(int avgDbm, boolean periodChanged, float bandwidth,
        int startSecond, boolean is5Ghz);

    public void writeMeasurement(Measurement measurement, int deviceCount);
  }

  /** AggregateExporter that outputs nothing **/
  public static class NoOpExporter implements AggregateExporter {

    @Override
    public void begin() {
    }

    @Override
    public void end() {
    }

    @Override
    public void writeDeviceGroup(DeviceGroup deviceGroup) {
    }

    @Override
    public void writeMeasuringPeriods(List<MeasuringPeriod> samples,
        Set<Long> lastAggregatePeriodIds) {
    }

    @Override
    public void writeSeparator() {
    }

    @Override
    public void writeSampleRow(String name, int dbm, boolean disconnected, float bandwidth,
        int sequence, boolean lastOfGroup) {
    }

    @Override
    public void writeAggregateRow(int avgDbm, boolean periodChanged, float bandwidth,
        int startSecond, boolean is5Ghz) {
    }

    @Override
    public void writeMeasurement(Measurement measurement, int deviceCount) {
    }
  }

  /**
   * Returns the list of aggregates of the current dataset.
   *
   * @return List of aggregates
   */
  public List<MeasuringSampleAggregate> getAggregates() {
    return aggregates;
  }

  /**
   * Calculate the maximum bandwidth of all aggregates.
   *
   * @return Bandwidth value of the max aggregate.
   */
  public float getMaxValue() {
    // The result is cached after the first scan. It stays -1 if aggregates is empty, so later
    // calls scan again. aggregates must not be null.
    if (maxValue != -1) {
      return maxValue;
    }
    for (MeasuringSampleAggregate aggregate : aggregates) {
      if (aggregate.getBandwidth() > maxValue) {
        maxValue = aggregate.getBandwidth();
      }
    }
    return maxValue;
  }

  /**
   * Calculate time labels for the X axis.
   *
   * @return a list of time labels
   */
  public List<String> getTimeLabels() {
    long startTime = measurement.getStartTimestamp();
    long endTime = measurement.getEndTimestamp();
    int amountSamples = aggregates.size();

    final List<String> ret = new ArrayList<>(amountSamples);
    if (amountSamples == 0) {
      return ret;
    }

    // Calculate diff between labels
    int tmpDiffMs = (int) ((endTime - startTime) / amountSamples);
    // Label spacing is the total duration divided by the sample count, with a floor of one second.
    // 120,000 ms over 60 samples gives 2,000 ms. 30,000 ms over 60 gives 500, which is raised to
    // 1,000, so the labels then run past the end time.
    if (tmpDiffMs < 1000) {
      tmpDiffMs = 1000;
    }
    final int msAmountSamples = tmpDiffMs;

    // One label per sample
    for (int j = 0; j < amountSamples; j++) {
      // Each label is formatted before startTime moves on, so the first label shows the
      // measurement start.
      ret.add(formatTime(startTime));
      startTime += msAmountSamples;
    }
    return ret;
  }

  /**
   * Formats a time, depending on the platform version.
   * @param timeMs - time in ms
   * @return formatted time.
   */
  @TargetApi(18)
  private String formatTime(long timeMs) {
    // On KitKat or newer, as SystemUtils reports it, the shared medium time format from
    // DateFormats is used; otherwise the locale formatter built in the constructor.
    if (SystemUtils.isKitKatOrNewer()) {
      return DateFormats.getMediumTimeFormat(WlanApplication.getAppContext()).format(timeMs);
    }
    return timeFormat.format(timeMs);
  }
}
