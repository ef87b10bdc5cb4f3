/*
 * Converts Measurement rows to and from DBFlow model containers, which hold a measurement's values
 * in a map keyed by field name instead of in a typed object. Each overridden framework hook casts
 * the incoming model and hands it to a typed helper that writes content values, binds insert
 * parameters, checks existence, builds the key condition or reads a cursor row. Container keys
 * such as mName and mMaxBandwidth differ from column names such as name and max_bandwidth. That
 * mapping is written out again in toContentValues, bindInsertValues and readCursorValues, so a new
 * column must be added to each of them and to the constructor's column map. Only the mId key is
 * used for identity, and toForeignKeyContainer reduces a Measurement to a container holding that
 * key alone.
 */
package de.zalriza.android.wlanapp.measurewifi.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.Select;

public final class MeasurementContainerAdapter extends com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter {
  @Override
  public com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer toForeignKeyContainer(com.raizlabs.android.dbflow.structure.Model model) {
    // This hook expects a plain Measurement, unlike the other hooks, which expect a
    // ModelContainer. Any other Model type fails this cast with a ClassCastException.
    Measurement measurement = (Measurement)model;
    return buildWrapper(measurement);
  }
  
  @Override
  public void bindToContentValues(ContentValues values, com.raizlabs.android.dbflow.structure.Model model) {
    com.raizlabs.android.dbflow.structure.container.ModelContainer container = (com.raizlabs.android.dbflow.structure.container.ModelContainer)model;
    // Uses the variant that includes mId, so the values carry the primary key as well as the data
    // columns.
    toContentValuesWithId(values, container);
  }
  
  @Override
  public void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, com.raizlabs.android.dbflow.structure.Model model, int start) {
    com.raizlabs.android.dbflow.structure.container.ModelContainer container = (com.raizlabs.android.dbflow.structure.container.ModelContainer)model;
    // The start offset is passed through unchanged, so the caller decides where the data columns
    // begin. The key column is not bound here.
    bindInsertValues(statement, container, start);
  }
  
  @Override
  public boolean exists(com.raizlabs.android.dbflow.structure.Model model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper databaseWrapper) {
    com.raizlabs.android.dbflow.structure.container.ModelContainer container = (com.raizlabs.android.dbflow.structure.container.ModelContainer)model;
    // Existence depends only on the container's mId, so rows with equal data but different ids
    // count as different rows.
    return existsInDb(container, databaseWrapper);
  }
  
  @Override
  public com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(com.raizlabs.android.dbflow.structure.Model model) {
    com.raizlabs.android.dbflow.structure.container.ModelContainer container = (com.raizlabs.android.dbflow.structure.container.ModelContainer)model;
    return buildPrimaryCondition(container);
  }
  
  @Override
  public void loadFromCursor(Cursor cursor, com.raizlabs.android.dbflow.structure.Model model) {
    com.raizlabs.android.dbflow.structure.container.ModelContainer container = (com.raizlabs.android.dbflow.structure.container.ModelContainer)model;
    readCursorValues(cursor, container);
  }
  
  /**
   * Registers each column name with the Java type used to read and write it. The keys here are
   * column names, not container keys; mId is the only name the two sets share.
   */
  public MeasurementContainerAdapter(com.raizlabs.android.dbflow.config.DatabaseHolder holder, com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    columnMap.put("mId", long.class);
    columnMap.put("name", String.class);
    columnMap.put("bssid", String.class);
    columnMap.put("ssid", String.class);
    columnMap.put("max_bandwidth", float.class);
    columnMap.put("min_bandwidth", float.class);
    columnMap.put("avg_bandwidth", float.class);
    columnMap.put("max_linkspeed", int.class);
    columnMap.put("min_linkspeed", int.class);
    columnMap.put("avg_linkspeed", float.class);
    columnMap.put("timestamp_start", long.class);
    columnMap.put("timestamp_end", long.class);
    columnMap.put("max_dbm", float.class);
    columnMap.put("min_dbm", float.class);
    columnMap.put("avg_dbm", float.class);
  }
  
  @Override
  public final Class<Measurement> getModelClass() {
    return Measurement.class;
  }
  
  @Override
  public final String getTableName() {
    // The name is returned already wrapped in backticks, the same quoting that
    // MeasurementProperties.getColumn matches on.
    return "`Measurement`";
  }
  
  // Writes all columns except the primary key.
  public final void toContentValues(ContentValues values, com.raizlabs.android.dbflow.structure.container.ModelContainer<Measurement, ?> wrapper) {
    String mName = wrapper.getStringValue("mName");
    // A null string is written with putNull, so the column is explicitly set to NULL instead of
    // being left out of the values.
    if (mName != null) {
      String str = mName;
      values.put(MeasurementProperties.nameColumn.getCursorKey(), str);
    } else {
      values.putNull(MeasurementProperties.nameColumn.getCursorKey());
    } 
    String mBSSID = wrapper.getStringValue("mBSSID");
    if (mBSSID != null) {
      String str = mBSSID;
      values.put(MeasurementProperties.bssidColumn.getCursorKey(), str);
    } else {
      values.putNull(MeasurementProperties.bssidColumn.getCursorKey());
    } 
    String mSSID = wrapper.getStringValue("mSSID");
    if (mSSID != null) {
      String str = mSSID;
      values.put(MeasurementProperties.ssidColumn.getCursorKey(), str);
    } else {
      values.putNull(MeasurementProperties.ssidColumn.getCursorKey());
    } 
    // Numeric fields have no null branch because the container getters return primitives. Each
    // value is boxed and stored under the column's cursor key.
    float mMaxBandwidth = wrapper.getFloatValue("mMaxBandwidth");
    values.put(MeasurementProperties.maxBandwidthColumn.getCursorKey(), Float.valueOf(mMaxBandwidth));
    float mMinBandwidth = wrapper.getFloatValue("mMinBandwidth");
    values.put(MeasurementProperties.minBandwidthColumn.getCursorKey(), Float.valueOf(mMinBandwidth));
    float mAverageBandwidth = wrapper.getFloatValue("mAverageBandwidth");
    values.put(MeasurementProperties.avgBandwidthColumn.getCursorKey(), Float.valueOf(mAverageBandwidth));
    // Link speed maximum and minimum are stored as integers, while the average link speed below is
    // a float.
    int mMaxLinkSpeed = wrapper.getIntValue("mMaxLinkSpeed");
    values.put(MeasurementProperties.maxLinkSpeedColumn.getCursorKey(), Integer.valueOf(mMaxLinkSpeed));
    int mMinLinkSpeed = wrapper.getIntValue("mMinLinkSpeed");
    values.put(MeasurementProperties.minLinkSpeedColumn.getCursorKey(), Integer.valueOf(mMinLinkSpeed));
    float mAverageLinkSpeed = wrapper.getFloatValue("mAverageLinkSpeed");
    values.put(MeasurementProperties.avgLinkSpeedColumn.getCursorKey(), Float.valueOf(mAverageLinkSpeed));
    long mTimestampStart = wrapper.getLongValue("mTimestampStart");
    values.put(MeasurementProperties.timestampStartColumn.getCursorKey(), Long.valueOf(mTimestampStart));
    long mTimestampEnd = wrapper.getLongValue("mTimestampEnd");
    values.put(MeasurementProperties.timestampEndColumn.getCursorKey(), Long.valueOf(mTimestampEnd));
    float mMaxDbm = wrapper.getFloatValue("mMaxDbm");
    values.put(MeasurementProperties.maxDbmColumn.getCursorKey(), Float.valueOf(mMaxDbm));
    float mMinDbm = wrapper.getFloatValue("mMinDbm");
    values.put(MeasurementProperties.minDbmColumn.getCursorKey(), Float.valueOf(mMinDbm));
    float mAverageDbm = wrapper.getFloatValue("mAverageDbm");
    values.put(MeasurementProperties.avgDbmColumn.getCursorKey(), Float.valueOf(mAverageDbm));
  }
  
  public final void toContentValuesWithId(ContentValues values, com.raizlabs.android.dbflow.structure.container.ModelContainer<Measurement, ?> wrapper) {
    // mId is written first and the shared helper then adds the 14 data columns, so the result has
    // 15 entries.
    long mId = wrapper.getLongValue("mId");
    values.put(MeasurementProperties.idColumn.getCursorKey(), Long.valueOf(mId));
    toContentValues(values, wrapper);
  }
  
  // Binds the non-key columns to the positions following start.
  public final void bindInsertValues(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, com.raizlabs.android.dbflow.structure.container.ModelContainer<Measurement, ?> wrapper, int start) {
    // Each bind pre-increments start, so the first value goes to start + 1. For example, with
    // start 0 the name binds at position 1 and avg_dbm at position 14. The statement's
    // placeholders must list the columns in this same order.
    String mName = wrapper.getStringValue("mName");
    if (mName != null) {
      String value = mName;
      statement.bindString(++start, value);
    } else {
      // A null string binds SQL NULL at its position, so every later value still lands on the
      // index it expects.
      statement.bindNull(++start);
    } 
    String mBSSID = wrapper.getStringValue("mBSSID");
    if (mBSSID != null) {
      String value = mBSSID;
      statement.bindString(++start, value);
    } else {
      statement.bindNull(++start);
    } 
    String mSSID = wrapper.getStringValue("mSSID");
    if (mSSID != null) {
      String value = mSSID;
      statement.bindString(++start, value);
    } else {
      statement.bindNull(++start);
    } 
    float mMaxBandwidth = wrapper.getFloatValue("mMaxBandwidth");
    // Float values are widened to double for bindDouble, and the int and long fields below go
    // through bindLong.
    statement.bindDouble(++start, mMaxBandwidth);
    float mMinBandwidth = wrapper.getFloatValue("mMinBandwidth");
    statement.bindDouble(++start, mMinBandwidth);
    float mAverageBandwidth = wrapper.getFloatValue("mAverageBandwidth");
    statement.bindDouble(++start, mAverageBandwidth);
    int mMaxLinkSpeed = wrapper.getIntValue("mMaxLinkSpeed");
    statement.bindLong(++start, mMaxLinkSpeed);
    int mMinLinkSpeed = wrapper.getIntValue("mMinLinkSpeed");
    statement.bindLong(++start, mMinLinkSpeed);
    float mAverageLinkSpeed = wrapper.getFloatValue("mAverageLinkSpeed");
    statement.bindDouble(++start, mAverageLinkSpeed);
    long mTimestampStart = wrapper.getLongValue("mTimestampStart");
    statement.bindLong(++start, mTimestampStart);
    long mTimestampEnd = wrapper.getLongValue("mTimestampEnd");
    statement.bindLong(++start, mTimestampEnd);
    float mMaxDbm = wrapper.getFloatValue("mMaxDbm");
    statement.bindDouble(++start, mMaxDbm);
    float mMinDbm = wrapper.getFloatValue("mMinDbm");
    statement.bindDouble(++start, mMinDbm);
    float mAverageDbm = wrapper.getFloatValue("mAverageDbm");
    statement.bindDouble(++start, mAverageDbm);
  }
  
  public final boolean existsInDb(com.raizlabs.android.dbflow.structure.container.ModelContainer<Measurement, ?> wrapper, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper databaseWrapper) {
    // The mId > 0 test short-circuits, so an id of 0 or less returns false without running a
    // query. Otherwise a COUNT query runs with the mId equality condition. For example, id 7
    // returns true only if at least one row has mId 7.
    long mId = wrapper.getLongValue("mId");
    boolean exists = (mId > 0L && (new Select(Method.count(new com.raizlabs.android.dbflow.sql.language.property.IProperty[0])))
      .from(Measurement.class).a(new SQLCondition[] { buildPrimaryCondition(wrapper) })
      .count(databaseWrapper) > 0L);
    return exists;
  }
  
  public final com.raizlabs.android.dbflow.sql.language.ConditionGroup buildPrimaryCondition(com.raizlabs.android.dbflow.structure.container.ModelContainer<Measurement, ?> wrapper) {
    // The group holds a single equality on the mId column. It is shared by existsInDb and
    // getPrimaryConditionClause.
    com.raizlabs.android.dbflow.sql.language.ConditionGroup clause = com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause();
    long mId = wrapper.getLongValue("mId");
    clause.and(MeasurementProperties.idColumn.eq(mId));
    return clause;
  }
  
  public final void readCursorValues(Cursor cursor, com.raizlabs.android.dbflow.structure.container.ModelContainer<Measurement, ?> wrapper) {
    // Each column is found by name. getColumnIndex returns -1 when the column is missing from the
    // cursor's projection. A missing column or a NULL value puts the container's default for that
    // key, so a cursor with only some columns still fills every key.
    int index_mId = cursor.getColumnIndex("mId");
    if (index_mId != -1 && 
      !cursor.isNull(index_mId)) {
      long mId = cursor.getLong(index_mId);
      wrapper.put("mId", Long.valueOf(mId));
    } else {
      wrapper.putDefault("mId");
    } 
    int index_name = cursor.getColumnIndex("name");
    if (index_name != -1 && 
      !cursor.isNull(index_name)) {
      // Values are read by column name but stored under the field-style container key, for example
      // column name into key mName.
      String mName = cursor.getString(index_name);
      wrapper.put("mName", mName);
    } else {
      wrapper.putDefault("mName");
    } 
    int index_bssid = cursor.getColumnIndex("bssid");
    if (index_bssid != -1 && 
      !cursor.isNull(index_bssid)) {
      String mBSSID = cursor.getString(index_bssid);
      wrapper.put("mBSSID", mBSSID);
    } else {
      wrapper.putDefault("mBSSID");
    } 
    int index_ssid = cursor.getColumnIndex("ssid");
    if (index_ssid != -1 && 
      !cursor.isNull(index_ssid)) {
      String mSSID = cursor.getString(index_ssid);
      wrapper.put("mSSID", mSSID);
    } else {
      wrapper.putDefault("mSSID");
    } 
    int index_max_bandwidth = cursor.getColumnIndex("max_bandwidth");
    if (index_max_bandwidth != -1 && 
      !cursor.isNull(index_max_bandwidth)) {
      // The float columns are read with getFloat, the link speed extremes with getInt and the
      // timestamps and id with getLong, matching the types registered in the constructor.
      float mMaxBandwidth = cursor.getFloat(index_max_bandwidth);
      wrapper.put("mMaxBandwidth", Float.valueOf(mMaxBandwidth));
    } else {
      wrapper.putDefault("mMaxBandwidth");
    } 
    int index_min_bandwidth = cursor.getColumnIndex("min_bandwidth");
    if (index_min_bandwidth != -1 && 
      !cursor.isNull(index_min_bandwidth)) {
      float mMinBandwidth = cursor.getFloat(index_min_bandwidth);
      wrapper.put("mMinBandwidth", Float.valueOf(mMinBandwidth));
    } else {
      wrapper.putDefault("mMinBandwidth");
    } 
    int index_avg_bandwidth = cursor.getColumnIndex("avg_bandwidth");
    if (index_avg_bandwidth != -1 && 
      !cursor.isNull(index_avg_bandwidth)) {
      float mAverageBandwidth = cursor.getFloat(index_avg_bandwidth);
      wrapper.put("mAverageBandwidth", Float.valueOf(mAverageBandwidth));
    } else {
      wrapper.putDefault("mAverageBandwidth");
    } 
    int index_max_linkspeed = cursor.getColumnIndex("max_linkspeed");
    if (index_max_linkspeed != -1 && 
      !cursor.isNull(index_max_linkspeed)) {
      int mMaxLinkSpeed = cursor.getInt(index_max_linkspeed);
      wrapper.put("mMaxLinkSpeed", Integer.valueOf(mMaxLinkSpeed));
    } else {
      wrapper.putDefault("mMaxLinkSpeed");
    } 
    int index_min_linkspeed = cursor.getColumnIndex("min_linkspeed");
    if (index_min_linkspeed != -1 && 
      !cursor.isNull(index_min_linkspeed)) {
      int mMinLinkSpeed = cursor.getInt(index_min_linkspeed);
      wrapper.put("mMinLinkSpeed", Integer.valueOf(mMinLinkSpeed));
    } else {
      wrapper.putDefault("mMinLinkSpeed");
    } 
    int index_avg_linkspeed = cursor.getColumnIndex("avg_linkspeed");
    if (index_avg_linkspeed != -1 && 
      !cursor.isNull(index_avg_linkspeed)) {
      float mAverageLinkSpeed = cursor.getFloat(index_avg_linkspeed);
      wrapper.put("mAverageLinkSpeed", Float.valueOf(mAverageLinkSpeed));
    } else {
      wrapper.putDefault("mAverageLinkSpeed");
    } 
    int index_timestamp_start = cursor.getColumnIndex("timestamp_start");
    if (index_timestamp_start != -1 && 
      !cursor.isNull(index_timestamp_start)) {
      long mTimestampStart = cursor.getLong(index_timestamp_start);
      wrapper.put("mTimestampStart", Long.valueOf(mTimestampStart));
    } else {
      wrapper.putDefault("mTimestampStart");
    } 
    int index_timestamp_end = cursor.getColumnIndex("timestamp_end");
    if (index_timestamp_end != -1 && 
      !cursor.isNull(index_timestamp_end)) {
      long mTimestampEnd = cursor.getLong(index_timestamp_end);
      wrapper.put("mTimestampEnd", Long.valueOf(mTimestampEnd));
    } else {
      wrapper.putDefault("mTimestampEnd");
    } 
    int index_max_dbm = cursor.getColumnIndex("max_dbm");
    if (index_max_dbm != -1 && 
      !cursor.isNull(index_max_dbm)) {
      float mMaxDbm = cursor.getFloat(index_max_dbm);
      wrapper.put("mMaxDbm", Float.valueOf(mMaxDbm));
    } else {
      wrapper.putDefault("mMaxDbm");
    } 
    int index_min_dbm = cursor.getColumnIndex("min_dbm");
    if (index_min_dbm != -1 && 
      !cursor.isNull(index_min_dbm)) {
      float mMinDbm = cursor.getFloat(index_min_dbm);
      wrapper.put("mMinDbm", Float.valueOf(mMinDbm));
    } else {
      wrapper.putDefault("mMinDbm");
    } 
    int index_avg_dbm = cursor.getColumnIndex("avg_dbm");
    if (index_avg_dbm != -1 && 
      !cursor.isNull(index_avg_dbm)) {
      float mAverageDbm = cursor.getFloat(index_avg_dbm);
      wrapper.put("mAverageDbm", Float.valueOf(mAverageDbm));
    } else {
      wrapper.putDefault("mAverageDbm");
    } 
  }
  
  // Container holding only the measurement's primary key.
  public final com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer<Measurement> buildWrapper(Measurement measurement) {
    // The container is keyed by the idColumn property and reads the id straight from the
    // measurement's id field. The result carries no other values.
    com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer wrapper = new com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer<>(Measurement.class);
    wrapper.put(MeasurementProperties.idColumn, Long.valueOf(measurement.id));
    return wrapper;
  }
}
