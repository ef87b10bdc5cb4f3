/*
 * Models one measuring period as a DBFlow row. It holds connection details (BSSID, SSID, channel,
 * band, access point names), start and end times, and minimum, maximum and average figures for
 * bandwidth, dBm and link speed. It links to its parent Measurement through a key-only foreign key
 * container. The aggregate fields have getters but no setters; the triggers registered by
 * updateAggregateStatistics write those columns from the MeasuringSample rows that carry this
 * period's id. Samples are fetched on demand by period id instead of being stored with the row.
 */
package de.zalriza.android.wlanapp.measurewifi.models;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.queriable.StringQuery;

import java.util.Calendar;
import java.util.List;

public class MeasuringPeriod extends com.raizlabs.android.dbflow.structure.BaseModel {
  /**
   * Period key used by both sample queries. It has a getter but no setter in this class.
   */
  long periodId;
  
  /**
   * Holds only the parent measurement's id, as built by MeasurementContainerAdapter.buildWrapper.
   */
  com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer<Measurement> measurement;
  
  String bssid;
  
  String name;
  
  String ssid;
  
  boolean fiveGhz;
  
  String channel;
  
  long timestampEnd;
  
  float maxBandwidth;
  
  float minBandwidth;
  
  float averageBandwidth;
  
  float maxDbm;
  
  float minDbm;
  
  float averageDbm;
  
  String accessPointDeviceName;
  
  String accessPointFriendlyName;
  
  int maxLinkSpeed;
  
  int minLinkSpeed;
  
  float averageLinkSpeed;
  
  /**
   * A cache that only loadMeasuringSamples fills. It stays null until that method runs, and
   * toString prints it as it stands.
   */
  List<MeasuringSample> measuringSamples;
  
  /**
   * Taken from the clock when the object is constructed, in milliseconds since the epoch. No
   * setter exists.
   */
  long timestampStart = Calendar.getInstance().getTimeInMillis();
  
  public long getPeriodId() {
    return this.periodId;
  }
  
  public void setMeasurement(Measurement measurement) {
    // Gets the registered container adapter for Measurement and keeps only a container with the
    // measurement's id. Later changes to the measurement's other fields do not reach this period.
    this.measurement = FlowManager.getContainerAdapter(Measurement.class).toForeignKeyContainer(measurement);
  }
  
  public String getBssid() {
    return this.bssid;
  }
  
  public void setBssid(String bssid) {
    this.bssid = bssid;
  }
  
  public String getName() {
    return this.name;
  }
  
  public void setName(String name) {
    this.name = name;
  }
  
  public String getSsid() {
    return this.ssid;
  }
  
  public void setSsid(String ssid) {
    this.ssid = ssid;
  }
  
  public boolean isFiveGhz() {
    return this.fiveGhz;
  }
  
  public void setFiveGhz(boolean fiveGhz) {
    this.fiveGhz = fiveGhz;
  }
  
  public long getTimestampStart() {
    return this.timestampStart;
  }
  
  public long getTimestampEnd() {
    return this.timestampEnd;
  }
  
  public void setTimestampEnd(long timestampEnd) {
    this.timestampEnd = timestampEnd;
  }
  
  public void setChannel(String channel) {
    this.channel = channel;
  }
  
  public String getChannel() {
    return this.channel;
  }
  
  public String getAccessPointDeviceName() {
    return this.accessPointDeviceName;
  }
  
  public void setAccessPointDeviceName(String accessPointDeviceName) {
    this.accessPointDeviceName = accessPointDeviceName;
  }
  
  public String getAccessPointFriendlyName() {
    return this.accessPointFriendlyName;
  }
  
  public void setAccessPointFriendlyName(String accessPointFriendlyName) {
    this.accessPointFriendlyName = accessPointFriendlyName;
  }
  
  public float getMaxBandwidth() {
    return this.maxBandwidth;
  }
  
  public float getMinBandwidth() {
    return this.minBandwidth;
  }
  
  public float getAverageBandwidth() {
    return this.averageBandwidth;
  }
  
  public float getMaxDbm() {
    return this.maxDbm;
  }
  
  public float getMinDbm() {
    return this.minDbm;
  }
  
  public float getAverageDbm() {
    return this.averageDbm;
  }
  
  public int getMaxLinkSpeed() {
    return this.maxLinkSpeed;
  }
  
  public int getMinLinkSpeed() {
    return this.minLinkSpeed;
  }
  
  public float getAverageLinkSpeed() {
    return this.averageLinkSpeed;
  }
  
  public List<MeasuringSample> loadMeasuringSamples() {
    // Selects every sample whose period id equals this period's id, stores the list in the cache
    // field and returns it. Each call runs the query again and replaces the cached list.
    this.measuringSamples = SQLite.select(new com.raizlabs.android.dbflow.sql.language.property.IProperty[0]).from(MeasuringSample.class).a(new SQLCondition[] { MeasuringSampleProperties.periodIdProperty.eq(this.periodId) })
      .queryList();
    return this.measuringSamples;
  }
  
  public List<MeasuringSample> queryMeasuringSamples() {
    // Adds a second condition on the sample name, excluding samples whose name equals the empty
    // string. It returns a new list and leaves the cached field untouched.
    return SQLite.select(new com.raizlabs.android.dbflow.sql.language.property.IProperty[0]).from(MeasuringSample.class).a(new SQLCondition[] { MeasuringSampleProperties.periodIdProperty.eq(this.periodId) })
      .a(MeasuringSampleProperties.nameProperty.isNot(""))
      .queryList();
  }
  
  @Override
  public String toString() {
    // The labels use m-prefixed names that differ from the field names, and the sample list prints
    // as null until it has been loaded.
    return "MeasuringPeriod{mId=" + this.periodId + ", mMeasurement=" + this.measurement + ", mBSSID='" + this.bssid + '\'' + ", mSSID='" + this.ssid + '\'' + ", mIs5Ghz=" + this.fiveGhz + ", mChannel='" + this.channel + '\'' + ", mTimestampStart=" + this.timestampStart + ", mTimestampEnd=" + this.timestampEnd + ", mMaxBandwidth=" + this.maxBandwidth + ", mMinBandwidth=" + this.minBandwidth + ", mAverageBandwidth=" + this.averageBandwidth + ", mMaxDbm=" + this.maxDbm + ", mMinDbm=" + this.minDbm + ", mAverageDbm=" + this.averageDbm + ", mAccessPointDeviceName='" + this.accessPointDeviceName + '\'' + ", mAccessPointFriendlyName='" + this.accessPointFriendlyName + '\'' + ", mMaxLinkSpeed=" + this.maxLinkSpeed + ", mMinLinkSpeed=" + this.minLinkSpeed + ", mAverageLinkSpeed=" + this.averageLinkSpeed + ", mMeasuringSamples=" + this.measuringSamples + '}';
  }
  
  // Registers triggers that recompute a period's bandwidth, dBm and link speed aggregates from its samples.
  public static void updateAggregateStatistics() {
    // The sample table name is looked up once and reused in every subquery below.
    String measuringSampleTableName = FlowManager.getTableName(MeasuringSample.class);
    // Fires after any UPDATE of a period row and sets each aggregate column to a subquery over the
    // samples whose period id equals NEW's id. For example, samples of period 5 with bandwidths
    // 10, 20 and 30 give max 30, min 10 and avg 20. MIN, MAX and AVG over no rows return NULL in
    // SQL, so a period with no samples gets NULL aggregates. Inserting samples alone does not fire
    // it; the period row must be updated.
    com.raizlabs.android.dbflow.sql.trigger.Trigger.create("MeasuringPeriodMinMaxAvg").after()
      .update(MeasuringPeriod.class, new com.raizlabs.android.dbflow.sql.language.property.IProperty[0])
      .begin(new StringQuery(MeasuringPeriod.class, "UPDATE " + FlowManager.getTableName(MeasuringPeriod.class) + " SET " + "max_bandwidth" + " = (SELECT MAX(" + "bandwidth" + ") from " + measuringSampleTableName + " WHERE " + MeasuringSampleProperties.periodIdProperty + " = NEW." + MeasuringPeriodColumns.id + "), " + "min_bandwidth" + " = (SELECT MIN(" + "bandwidth" + ")" + " from " + measuringSampleTableName + " WHERE " + MeasuringSampleProperties.periodIdProperty + " = NEW." + MeasuringPeriodColumns.id + "), " + "avg_bandwidth" + " = (SELECT AVG(" + "bandwidth" + ") from " + measuringSampleTableName + " WHERE " + MeasuringSampleProperties.periodIdProperty + " = NEW." + MeasuringPeriodColumns.id + "), " + "max_dbm" + " = (SELECT MAX(" + "dbm" + ") from " + measuringSampleTableName + " WHERE " + MeasuringSampleProperties.periodIdProperty + " = NEW." + MeasuringPeriodColumns.id + "), " + "min_dbm" + " = (SELECT MIN(" + "dbm" + ")" + " from " + measuringSampleTableName + " WHERE " + MeasuringSampleProperties.periodIdProperty + " = NEW." + MeasuringPeriodColumns.id + "), " + "avg_dbm" + " = (SELECT AVG(" + "dbm" + ")" + " from " + measuringSampleTableName + " WHERE " + MeasuringSampleProperties.periodIdProperty + " = NEW." + MeasuringPeriodColumns.id + "), " + "max_linkspeed" + " = (SELECT MAX(" + "link_speed" + ")" + " from " + measuringSampleTableName + " WHERE " + MeasuringSampleProperties.periodIdProperty + " = NEW." + MeasuringPeriodColumns.id + "), " + "min_linkspeed" + " = (SELECT MIN(" + "link_speed" + ")" + " from " + measuringSampleTableName + " WHERE " + MeasuringSampleProperties.periodIdProperty + " = NEW." + MeasuringPeriodColumns.id + "), " + "avg_linkspeed" + " = (SELECT AVG(" + "link_speed" + ")" + " from " + measuringSampleTableName + " WHERE " + MeasuringSampleProperties.periodIdProperty + " = NEW." + MeasuringPeriodColumns.id + ") WHERE " + MeasuringPeriodColumns.id + " = NEW." + MeasuringPeriodColumns.id))
      .enable();
    // Recomputes only the three link speed columns, using the same subqueries as the first
    // trigger. Both triggers run after updates of the period table.
    com.raizlabs.android.dbflow.sql.trigger.Trigger.create("MeasuringPeriodLinkSpeedMinMaxAvg").after()
      .update(MeasuringPeriod.class, new com.raizlabs.android.dbflow.sql.language.property.IProperty[0])
      .begin(new StringQuery(MeasuringPeriod.class, "UPDATE " + FlowManager.getTableName(MeasuringPeriod.class) + " SET " + "max_linkspeed" + " = (SELECT MAX(" + "link_speed" + ") from " + measuringSampleTableName + " WHERE " + MeasuringSampleProperties.periodIdProperty + " = NEW." + MeasuringPeriodColumns.id + "), " + "min_linkspeed" + " = (SELECT MIN(" + "link_speed" + ")" + " from " + measuringSampleTableName + " WHERE " + MeasuringSampleProperties.periodIdProperty + " = NEW." + MeasuringPeriodColumns.id + "), " + "avg_linkspeed" + " = (SELECT AVG(" + "link_speed" + ")" + " from " + measuringSampleTableName + " WHERE " + MeasuringSampleProperties.periodIdProperty + " = NEW." + MeasuringPeriodColumns.id + ") WHERE " + MeasuringPeriodColumns.id + " = NEW." + MeasuringPeriodColumns.id))
      .enable();
  }
}
