package de.zalriza.android.wlanapp.measurewifi.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.Select;

/**
 * Maps Measurement to the `Measurement` table. Every per-column method here must list the same
 * fields as MeasurementProperties, with the primary key mId first.
 */
public final class MeasurementAdapter2 extends com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter {
  /**
   * This is the only override that casts to Measurement itself. The overrides below cast to the
   * container type instead.
   */
  @Override
  public com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer a(com.raizlabs.android.dbflow.structure.Model model) {
    Measurement measurement = (Measurement)model;
    return buildWrapper(measurement);
  }
  
  @Override
  public void bindToContentValues(ContentValues values, com.raizlabs.android.dbflow.structure.Model model) {
    // The model must already be the container type. Passing a bare Measurement here throws
    // ClassCastException.
    com.raizlabs.android.dbflow.structure.container.ModelContainer container = (com.raizlabs.android.dbflow.structure.container.ModelContainer)model;
    // This writes the key as well, so the values can be used for an insert that sets mId
    // explicitly.
    toContentValuesWithId(values, container);
  }
  
  @Override
  public void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, com.raizlabs.android.dbflow.structure.Model model, int start) {
    // The caller owns the statement and decides the starting position. This method only fills the
    // slots after start.
    com.raizlabs.android.dbflow.structure.container.ModelContainer container = (com.raizlabs.android.dbflow.structure.container.ModelContainer)model;
    bindInsertValues(statement, container, start);
  }
  
  @Override
  public boolean exists(com.raizlabs.android.dbflow.structure.Model model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper databaseWrapper) {
    // The model must be the container type, otherwise this throws ClassCastException.
    com.raizlabs.android.dbflow.structure.container.ModelContainer container = (com.raizlabs.android.dbflow.structure.container.ModelContainer)model;
    return existsInDb(container, databaseWrapper);
  }
  
  @Override
  public com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(com.raizlabs.android.dbflow.structure.Model model) {
    com.raizlabs.android.dbflow.structure.container.ModelContainer container = (com.raizlabs.android.dbflow.structure.container.ModelContainer)model;
    return buildPrimaryCondition(container);
  }
  
  @Override
  public void loadFromCursor(Cursor cursor, com.raizlabs.android.dbflow.structure.Model model) {
    // Fields are looked up by column name, so a cursor with fewer or reordered columns still
    // loads.
    com.raizlabs.android.dbflow.structure.container.ModelContainer container = (com.raizlabs.android.dbflow.structure.container.ModelContainer)model;
    readCursorValues(cursor, container);
  }
  
  /**
   * databaseDefinition is accepted but not used. Only the holder reaches the superclass.
   */
  public MeasurementAdapter2(com.raizlabs.android.dbflow.config.DatabaseHolder databaseDefinition, com.raizlabs.android.dbflow.config.DatabaseDefinition holder) {
    super(holder);
    // Each key is a column name paired with its Java type. The types here must match the ones read
    // and written by the methods below, for example int for the link speed min and max but float
    // for their average.
    a.put("mId", long.class);
    a.put("name", String.class);
    a.put("bssid", String.class);
    a.put("ssid", String.class);
    a.put("max_bandwidth", float.class);
    a.put("min_bandwidth", float.class);
    a.put("avg_bandwidth", float.class);
    a.put("max_linkspeed", int.class);
    a.put("min_linkspeed", int.class);
    a.put("avg_linkspeed", float.class);
    a.put("timestamp_start", long.class);
    a.put("timestamp_end", long.class);
    a.put("max_dbm", float.class);
    a.put("min_dbm", float.class);
    a.put("avg_dbm", float.class);
  }
  
  @Override
  public final Class<Measurement> getModelClass() {
    return Measurement.class;
  }
  
  @Override
  public final String getTableName() {
    // The name is backtick-quoted so it can be dropped straight into SQL text.
    return "`Measurement`";
  }
  
  // Writes all columns except the primary key.
  public final void toContentValues(ContentValues values, com.raizlabs.android.dbflow.structure.container.ModelContainer<Measurement, ?> wrapper) {
    String mName = wrapper.f("mName");
    // A null string is written as an explicit SQL NULL rather than skipped. This way an update
    // also clears the column.
    if (mName != null) {
      String str = mName;
      values.put(MeasurementProperties.nameColumn.e(), str);
    } else {
      values.putNull(MeasurementProperties.nameColumn.e());
    } 
    String mBSSID = wrapper.f("mBSSID");
    if (mBSSID != null) {
      String str = mBSSID;
      values.put(MeasurementProperties.bssidColumn.e(), str);
    } else {
      values.putNull(MeasurementProperties.bssidColumn.e());
    } 
    String mSSID = wrapper.f("mSSID");
    if (mSSID != null) {
      String str = mSSID;
      values.put(MeasurementProperties.ssidColumn.e(), str);
    } else {
      values.putNull(MeasurementProperties.ssidColumn.e());
    } 
    // Numeric fields have no null branch. They are always written, even when zero.
    float mMaxBandwidth = wrapper.g("mMaxBandwidth");
    values.put(MeasurementProperties.maxBandwidthColumn.e(), Float.valueOf(mMaxBandwidth));
    float mMinBandwidth = wrapper.g("mMinBandwidth");
    values.put(MeasurementProperties.minBandwidthColumn.e(), Float.valueOf(mMinBandwidth));
    float mAverageBandwidth = wrapper.g("mAverageBandwidth");
    values.put(MeasurementProperties.avgBandwidthColumn.e(), Float.valueOf(mAverageBandwidth));
    int mMaxLinkSpeed = wrapper.c("mMaxLinkSpeed");
    values.put(MeasurementProperties.maxLinkSpeedColumn.e(), Integer.valueOf(mMaxLinkSpeed));
    int mMinLinkSpeed = wrapper.c("mMinLinkSpeed");
    values.put(MeasurementProperties.minLinkSpeedColumn.e(), Integer.valueOf(mMinLinkSpeed));
    float mAverageLinkSpeed = wrapper.g("mAverageLinkSpeed");
    values.put(MeasurementProperties.avgLinkSpeedColumn.e(), Float.valueOf(mAverageLinkSpeed));
    long mTimestampStart = wrapper.d("mTimestampStart");
    values.put(MeasurementProperties.timestampStartColumn.e(), Long.valueOf(mTimestampStart));
    long mTimestampEnd = wrapper.d("mTimestampEnd");
    values.put(MeasurementProperties.timestampEndColumn.e(), Long.valueOf(mTimestampEnd));
    float mMaxDbm = wrapper.g("mMaxDbm");
    values.put(MeasurementProperties.maxDbmColumn.e(), Float.valueOf(mMaxDbm));
    float mMinDbm = wrapper.g("mMinDbm");
    values.put(MeasurementProperties.minDbmColumn.e(), Float.valueOf(mMinDbm));
    float mAverageDbm = wrapper.g("mAverageDbm");
    values.put(MeasurementProperties.avgDbmColumn.e(), Float.valueOf(mAverageDbm));
  }
  
  public final void toContentValuesWithId(ContentValues values, com.raizlabs.android.dbflow.structure.container.ModelContainer<Measurement, ?> wrapper) {
    // The key goes in first, then every other column follows from toContentValues.
    long mId = wrapper.d("mId");
    values.put(MeasurementProperties.idColumn.e(), Long.valueOf(mId));
    toContentValues(values, wrapper);
  }
  
  // Binds the non-key columns to the positions following start.
  public final void bindInsertValues(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, com.raizlabs.android.dbflow.structure.container.ModelContainer<Measurement, ?> wrapper, int start) {
    String mName = wrapper.f("mName");
    // The position is advanced in both branches. That keeps every later column in its own slot
    // whether or not this value is null.
    if (mName != null) {
      String value = mName;
      statement.a(++start, value);
    } else {
      statement.a(++start);
    } 
    String mBSSID = wrapper.f("mBSSID");
    if (mBSSID != null) {
      String value = mBSSID;
      statement.a(++start, value);
    } else {
      statement.a(++start);
    } 
    String mSSID = wrapper.f("mSSID");
    if (mSSID != null) {
      String value = mSSID;
      statement.a(++start, value);
    } else {
      statement.a(++start);
    } 
    // Fourteen values are bound, in the same order as getAllColumns without mId. With start 0,
    // name lands at 1 and avg_dbm at 14.
    float mMaxBandwidth = wrapper.g("mMaxBandwidth");
    statement.a(++start, mMaxBandwidth);
    float mMinBandwidth = wrapper.g("mMinBandwidth");
    statement.a(++start, mMinBandwidth);
    float mAverageBandwidth = wrapper.g("mAverageBandwidth");
    statement.a(++start, mAverageBandwidth);
    int mMaxLinkSpeed = wrapper.c("mMaxLinkSpeed");
    statement.a(++start, mMaxLinkSpeed);
    int mMinLinkSpeed = wrapper.c("mMinLinkSpeed");
    statement.a(++start, mMinLinkSpeed);
    float mAverageLinkSpeed = wrapper.g("mAverageLinkSpeed");
    statement.a(++start, mAverageLinkSpeed);
    long mTimestampStart = wrapper.d("mTimestampStart");
    statement.a(++start, mTimestampStart);
    long mTimestampEnd = wrapper.d("mTimestampEnd");
    statement.a(++start, mTimestampEnd);
    float mMaxDbm = wrapper.g("mMaxDbm");
    statement.a(++start, mMaxDbm);
    float mMinDbm = wrapper.g("mMinDbm");
    statement.a(++start, mMinDbm);
    float mAverageDbm = wrapper.g("mAverageDbm");
    statement.a(++start, mAverageDbm);
  }
  
  public final boolean existsInDb(com.raizlabs.android.dbflow.structure.container.ModelContainer<Measurement, ?> wrapper, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper databaseWrapper) {
    // An id of 0 or less is reported as absent without touching the database. As a result, a
    // fresh, unsaved model is always treated as new.
    long mId = wrapper.d("mId");
    // Any positive result of the query built on the primary-key condition counts as existing.
    boolean exists = (mId > 0L && (new Select(Method.a(new com.raizlabs.android.dbflow.sql.language.property.IProperty[0])))
      .a(Measurement.class).a(new SQLCondition[] { buildPrimaryCondition(wrapper) })
      .a(databaseWrapper) > 0L);
    return exists;
  }
  
  public final com.raizlabs.android.dbflow.sql.language.ConditionGroup buildPrimaryCondition(com.raizlabs.android.dbflow.structure.container.ModelContainer<Measurement, ?> wrapper) {
    // The clause holds a single condition on mId, so two rows with equal ids are indistinguishable
    // here.
    com.raizlabs.android.dbflow.sql.language.ConditionGroup clause = com.raizlabs.android.dbflow.sql.language.ConditionGroup.i();
    long mId = wrapper.d("mId");
    clause.a(MeasurementProperties.idColumn.b(mId));
    return clause;
  }
  
  public final void readCursorValues(Cursor cursor, com.raizlabs.android.dbflow.structure.container.ModelContainer<Measurement, ?> wrapper) {
    // getColumnIndex returns -1 when the cursor lacks the column. That case and SQL NULL both take
    // the else branch.
    int index_mId = cursor.getColumnIndex("mId");
    if (index_mId != -1 && 
      !cursor.isNull(index_mId)) {
      // Values are read with the getter matching the types registered in the constructor.
      long mId = cursor.getLong(index_mId);
      wrapper.a("mId", Long.valueOf(mId));
    } else {
      wrapper.b("mId");
    } 
    int index_name = cursor.getColumnIndex("name");
    if (index_name != -1 && 
      !cursor.isNull(index_name)) {
      String mName = cursor.getString(index_name);
      wrapper.a("mName", mName);
    } else {
      wrapper.b("mName");
    } 
    int index_bssid = cursor.getColumnIndex("bssid");
    if (index_bssid != -1 && 
      !cursor.isNull(index_bssid)) {
      String mBSSID = cursor.getString(index_bssid);
      wrapper.a("mBSSID", mBSSID);
    } else {
      wrapper.b("mBSSID");
    } 
    int index_ssid = cursor.getColumnIndex("ssid");
    if (index_ssid != -1 && 
      !cursor.isNull(index_ssid)) {
      String mSSID = cursor.getString(index_ssid);
      wrapper.a("mSSID", mSSID);
    } else {
      wrapper.b("mSSID");
    } 
    int index_max_bandwidth = cursor.getColumnIndex("max_bandwidth");
    if (index_max_bandwidth != -1 && 
      !cursor.isNull(index_max_bandwidth)) {
      float mMaxBandwidth = cursor.getFloat(index_max_bandwidth);
      wrapper.a("mMaxBandwidth", Float.valueOf(mMaxBandwidth));
    } else {
      wrapper.b("mMaxBandwidth");
    } 
    int index_min_bandwidth = cursor.getColumnIndex("min_bandwidth");
    if (index_min_bandwidth != -1 && 
      !cursor.isNull(index_min_bandwidth)) {
      float mMinBandwidth = cursor.getFloat(index_min_bandwidth);
      wrapper.a("mMinBandwidth", Float.valueOf(mMinBandwidth));
    } else {
      wrapper.b("mMinBandwidth");
    } 
    int index_avg_bandwidth = cursor.getColumnIndex("avg_bandwidth");
    if (index_avg_bandwidth != -1 && 
      !cursor.isNull(index_avg_bandwidth)) {
      float mAverageBandwidth = cursor.getFloat(index_avg_bandwidth);
      wrapper.a("mAverageBandwidth", Float.valueOf(mAverageBandwidth));
    } else {
      wrapper.b("mAverageBandwidth");
    } 
    int index_max_linkspeed = cursor.getColumnIndex("max_linkspeed");
    if (index_max_linkspeed != -1 && 
      !cursor.isNull(index_max_linkspeed)) {
      int mMaxLinkSpeed = cursor.getInt(index_max_linkspeed);
      wrapper.a("mMaxLinkSpeed", Integer.valueOf(mMaxLinkSpeed));
    } else {
      wrapper.b("mMaxLinkSpeed");
    } 
    int index_min_linkspeed = cursor.getColumnIndex("min_linkspeed");
    if (index_min_linkspeed != -1 && 
      !cursor.isNull(index_min_linkspeed)) {
      int mMinLinkSpeed = cursor.getInt(index_min_linkspeed);
      wrapper.a("mMinLinkSpeed", Integer.valueOf(mMinLinkSpeed));
    } else {
      wrapper.b("mMinLinkSpeed");
    } 
    int index_avg_linkspeed = cursor.getColumnIndex("avg_linkspeed");
    if (index_avg_linkspeed != -1 && 
      !cursor.isNull(index_avg_linkspeed)) {
      float mAverageLinkSpeed = cursor.getFloat(index_avg_linkspeed);
      wrapper.a("mAverageLinkSpeed", Float.valueOf(mAverageLinkSpeed));
    } else {
      wrapper.b("mAverageLinkSpeed");
    } 
    int index_timestamp_start = cursor.getColumnIndex("timestamp_start");
    if (index_timestamp_start != -1 && 
      !cursor.isNull(index_timestamp_start)) {
      long mTimestampStart = cursor.getLong(index_timestamp_start);
      wrapper.a("mTimestampStart", Long.valueOf(mTimestampStart));
    } else {
      wrapper.b("mTimestampStart");
    } 
    int index_timestamp_end = cursor.getColumnIndex("timestamp_end");
    if (index_timestamp_end != -1 && 
      !cursor.isNull(index_timestamp_end)) {
      long mTimestampEnd = cursor.getLong(index_timestamp_end);
      wrapper.a("mTimestampEnd", Long.valueOf(mTimestampEnd));
    } else {
      wrapper.b("mTimestampEnd");
    } 
    int index_max_dbm = cursor.getColumnIndex("max_dbm");
    if (index_max_dbm != -1 && 
      !cursor.isNull(index_max_dbm)) {
      float mMaxDbm = cursor.getFloat(index_max_dbm);
      wrapper.a("mMaxDbm", Float.valueOf(mMaxDbm));
    } else {
      wrapper.b("mMaxDbm");
    } 
    int index_min_dbm = cursor.getColumnIndex("min_dbm");
    if (index_min_dbm != -1 && 
      !cursor.isNull(index_min_dbm)) {
      float mMinDbm = cursor.getFloat(index_min_dbm);
      wrapper.a("mMinDbm", Float.valueOf(mMinDbm));
    } else {
      wrapper.b("mMinDbm");
    } 
    int index_avg_dbm = cursor.getColumnIndex("avg_dbm");
    if (index_avg_dbm != -1 && 
      !cursor.isNull(index_avg_dbm)) {
      float mAverageDbm = cursor.getFloat(index_avg_dbm);
      wrapper.a("mAverageDbm", Float.valueOf(mAverageDbm));
    } else {
      wrapper.b("mAverageDbm");
    } 
  }
  
  // Container holding only the measurement's primary key.
  public final com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer<Measurement> buildWrapper(Measurement measurement) {
    com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer wrapper = new com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer<>(Measurement.class);
    // Only the id is copied, so nothing else from the measurement is carried by this container.
    wrapper.a(MeasurementProperties.idColumn, Long.valueOf(measurement.id));
    return wrapper;
  }
}
