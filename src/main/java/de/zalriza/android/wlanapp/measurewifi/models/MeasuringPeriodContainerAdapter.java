/*
 * Converts MeasuringPeriod records between SQLite rows and the library's model containers, in both
 * directions. Writes go through bindToContentValues, which fills mId plus every other column into
 * a ContentValues map, or through bindToInsertStatement, which binds nineteen positional slots
 * after a caller-given start and never the id. Reads go through loadFromCursor, which finds each
 * column by name and falls back to putDefault when a column is absent or NULL. exists and
 * getPrimaryConditionClause both rest on createPrimaryConditionClause, a single equality on mId.
 * The related Measurement travels only as its id, written to mMeasurement_mId and read back into
 * an id-only container, so the field names used in the constructor, both write paths and the
 * cursor read must change together.
 */
package de.zalriza.android.wlanapp.measurewifi.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.Select;

/**
 * Maps MeasuringPeriod to the `MeasuringPeriod` table. Every column in MeasuringPeriodColumns
 * needs a matching entry in the constructor, in both bind methods and in readFieldsFromCursor.
 */
public final class MeasuringPeriodContainerAdapter extends com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter {
  public MeasuringPeriodContainerAdapter(com.raizlabs.android.dbflow.config.DatabaseHolder holder, com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // Registers each column name with its Java type. Max and min link speed are int while the
    // average is float, matching the cursor getters and the column types.
    columnMap.put("mId", long.class);
    // Most keys here are SQL column names such as "bssid", but this one is the field name, and its
    // type is the foreign-key container class rather than a primitive or String.
    columnMap.put("mMeasurement", com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer.class);
    columnMap.put("bssid", String.class);
    columnMap.put("maca", String.class);
    columnMap.put("ssid", String.class);
    columnMap.put("is_5ghz", boolean.class);
    columnMap.put("channel", String.class);
    columnMap.put("timestamp_start", long.class);
    columnMap.put("timestamp_end", long.class);
    columnMap.put("max_bandwidth", float.class);
    columnMap.put("min_bandwidth", float.class);
    columnMap.put("avg_bandwidth", float.class);
    columnMap.put("max_dbm", float.class);
    columnMap.put("min_dbm", float.class);
    columnMap.put("avg_dbm", float.class);
    columnMap.put("ap_device_name", String.class);
    columnMap.put("ap_friendly_name", String.class);
    columnMap.put("max_linkspeed", int.class);
    columnMap.put("min_linkspeed", int.class);
    columnMap.put("avg_linkspeed", float.class);
  }

  @Override
  public final Class<MeasuringPeriod> getModelClass() {
    return MeasuringPeriod.class;
  }

  /**
   * The backticks are part of the returned string, so SQL text built from it uses the name exactly
   * as returned, with no further quoting.
   */
  @Override
  public final String getTableName() {
    return "`MeasuringPeriod`";
  }

  /**
   * Fills the nineteen non-id columns. Each string field gets an explicit NULL when the container
   * holds null, so values used for an update clear that column instead of leaving the old text in
   * place.
   */
  public final void bindFieldsToContentValues(ContentValues contentValues,
      com.raizlabs.android.dbflow.structure.container.ModelContainer<MeasuringPeriod, ?> wrapper) {
    // The measurement is stored only as its mId, in the mMeasurement_mId column. Without a
    // measurement, that column is written as NULL.
    com.raizlabs.android.dbflow.structure.container.ModelContainer tmpMeasurement = wrapper.getInstance(wrapper.getValue("mMeasurement"), Measurement.class);
    // Only the measurement's mId is read from its container, and no other field of that
    // measurement is written to this table.
    if(tmpMeasurement != null) {
      contentValues.put(MeasuringPeriodColumns.measurementId.getCursorKey(), tmpMeasurement.getLongValue("mId"));
    } else {
      // This literal must stay equal to the name of MeasuringPeriodColumns.measurementId.
      contentValues.putNull("`mMeasurement_mId`");
    }

    String tmpBssid = wrapper.getStringValue("mBSSID");
    if(tmpBssid != null) {
      contentValues.put(MeasuringPeriodColumns.bssid.getCursorKey(), tmpBssid);
    } else {
      contentValues.putNull(MeasuringPeriodColumns.bssid.getCursorKey());
    }

    String tmpMaca = wrapper.getStringValue("mMACA");
    if(tmpMaca != null) {
      contentValues.put(MeasuringPeriodColumns.maca.getCursorKey(), tmpMaca);
    } else {
      contentValues.putNull(MeasuringPeriodColumns.maca.getCursorKey());
    }

    String tmpSsid = wrapper.getStringValue("mSSID");
    if(tmpSsid != null) {
      contentValues.put(MeasuringPeriodColumns.ssid.getCursorKey(), tmpSsid);
    } else {
      contentValues.putNull(MeasuringPeriodColumns.ssid.getCursorKey());
    }

    // Here the flag goes into the map as a Boolean object, while the insert-statement path binds
    // it as 1 or 0 itself.
    contentValues.put(MeasuringPeriodColumns.is5Ghz.getCursorKey(), wrapper.getBooleanValue("mIs5Ghz"));
    String tmpChannel = wrapper.getStringValue("mChannel");
    if(tmpChannel != null) {
      contentValues.put(MeasuringPeriodColumns.channel.getCursorKey(), tmpChannel);
    } else {
      contentValues.putNull(MeasuringPeriodColumns.channel.getCursorKey());
    }

    // Timestamps, bandwidths and dBm values have no null branch, so a zero in the container is
    // stored as zero, never as NULL.
    contentValues.put(MeasuringPeriodColumns.timestampStart.getCursorKey(), wrapper.getLongValue("mTimestampStart"));
    contentValues.put(MeasuringPeriodColumns.timestampEnd.getCursorKey(), wrapper.getLongValue("mTimestampEnd"));
    contentValues.put(MeasuringPeriodColumns.maxBandwidth.getCursorKey(), wrapper.getFloatValue("mMaxBandwidth"));
    contentValues.put(MeasuringPeriodColumns.minBandwidth.getCursorKey(), wrapper.getFloatValue("mMinBandwidth"));
    contentValues.put(MeasuringPeriodColumns.avgBandwidth.getCursorKey(), wrapper.getFloatValue("mAverageBandwidth"));
    contentValues.put(MeasuringPeriodColumns.maxDbm.getCursorKey(), wrapper.getFloatValue("mMaxDbm"));
    contentValues.put(MeasuringPeriodColumns.minDbm.getCursorKey(), wrapper.getFloatValue("mMinDbm"));
    contentValues.put(MeasuringPeriodColumns.avgDbm.getCursorKey(), wrapper.getFloatValue("mAverageDbm"));
    String tmpAccessPointDeviceName = wrapper.getStringValue("mAccessPointDeviceName");
    if(tmpAccessPointDeviceName != null) {
      contentValues.put(MeasuringPeriodColumns.apDeviceName.getCursorKey(), tmpAccessPointDeviceName);
    } else {
      contentValues.putNull(MeasuringPeriodColumns.apDeviceName.getCursorKey());
    }

    String tmpAccessPointFriendlyName = wrapper.getStringValue("mAccessPointFriendlyName");
    if(tmpAccessPointFriendlyName != null) {
      contentValues.put(MeasuringPeriodColumns.apFriendlyName.getCursorKey(), tmpAccessPointFriendlyName);
    } else {
      contentValues.putNull(MeasuringPeriodColumns.apFriendlyName.getCursorKey());
    }

    // Minimum and maximum link speed go in as integers, the average as a float, matching the types
    // registered in the constructor.
    contentValues.put(MeasuringPeriodColumns.maxLinkSpeed.getCursorKey(), wrapper.getIntValue("mMaxLinkSpeed"));
    contentValues.put(MeasuringPeriodColumns.minLinkSpeed.getCursorKey(), wrapper.getIntValue("mMinLinkSpeed"));
    contentValues.put(MeasuringPeriodColumns.avgLinkSpeed.getCursorKey(), wrapper.getFloatValue("mAverageLinkSpeed"));
  }

  /**
   * The id is written whatever its value, including 0 for a period that has no stored row yet.
   */
  public final void bindIdToContentValues(ContentValues contentValues,
      com.raizlabs.android.dbflow.structure.container.ModelContainer<MeasuringPeriod, ?> wrapper) {
    // Only this content-values path writes mId; bindFieldsToInsertStatement never binds it.
    contentValues.put(MeasuringPeriodColumns.id.getCursorKey(), wrapper.getLongValue("mId"));
    bindFieldsToContentValues(contentValues, wrapper);
  }

  /**
   * Positions start+1 to start+19 follow getAllColumns with id left out, so adding or reordering a
   * column shifts every later index. With start 0, the measurement id binds at 1 and the average
   * link speed at 19.
   */
  public final void bindFieldsToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement,
      com.raizlabs.android.dbflow.structure.container.ModelContainer<MeasuringPeriod, ?> wrapper, int start) {
    // This uses the same getInstance lookup as bindFieldsToContentValues, so both write paths put
    // the same measurement id into mMeasurement_mId.
    com.raizlabs.android.dbflow.structure.container.ModelContainer tmpMeasurement = wrapper.getInstance(wrapper.getValue("mMeasurement"), Measurement.class);
    if(tmpMeasurement != null) {
      // Offsets are fixed rather than incremented, so each value has a set slot. With start 5, the
      // measurement id binds at 6 and the average link speed at 24.
      statement.bindLong(start + 1, tmpMeasurement.getLongValue("mId"));
    } else {
      // Null strings and a missing measurement take the one-argument form instead of a value.
      statement.bindNull(start + 1);
    }

    String tmpBssid = wrapper.getStringValue("mBSSID");
    if(tmpBssid != null) {
      statement.bindString(start + 2, tmpBssid);
    } else {
      statement.bindNull(start + 2);
    }

    String tmpMaca = wrapper.getStringValue("mMACA");
    if(tmpMaca != null) {
      statement.bindString(start + 3, tmpMaca);
    } else {
      statement.bindNull(start + 3);
    }

    String tmpSsid = wrapper.getStringValue("mSSID");
    if(tmpSsid != null) {
      statement.bindString(start + 4, tmpSsid);
    } else {
      statement.bindNull(start + 4);
    }

    // The flag is bound as 1 or 0, and readFieldsFromCursor reads it back with getInt.
    statement.bindLong(start + 5, wrapper.getBooleanValue("mIs5Ghz") ? 1L : 0L);
    String tmpChannel = wrapper.getStringValue("mChannel");
    if(tmpChannel != null) {
      statement.bindString(start + 6, tmpChannel);
    } else {
      statement.bindNull(start + 6);
    }

    // Timestamps bind as longs. The floats that follow are widened to double by bindDouble, so a
    // value such as 0.1f is stored as 0.10000000149011612.
    statement.bindLong(start + 7, wrapper.getLongValue("mTimestampStart"));
    statement.bindLong(start + 8, wrapper.getLongValue("mTimestampEnd"));
    statement.bindDouble(start + 9, wrapper.getFloatValue("mMaxBandwidth"));
    statement.bindDouble(start + 10, wrapper.getFloatValue("mMinBandwidth"));
    statement.bindDouble(start + 11, wrapper.getFloatValue("mAverageBandwidth"));
    statement.bindDouble(start + 12, wrapper.getFloatValue("mMaxDbm"));
    statement.bindDouble(start + 13, wrapper.getFloatValue("mMinDbm"));
    statement.bindDouble(start + 14, wrapper.getFloatValue("mAverageDbm"));
    String tmpAccessPointDeviceName = wrapper.getStringValue("mAccessPointDeviceName");
    if(tmpAccessPointDeviceName != null) {
      statement.bindString(start + 15, tmpAccessPointDeviceName);
    } else {
      statement.bindNull(start + 15);
    }

    String tmpAccessPointFriendlyName = wrapper.getStringValue("mAccessPointFriendlyName");
    if(tmpAccessPointFriendlyName != null) {
      statement.bindString(start + 16, tmpAccessPointFriendlyName);
    } else {
      statement.bindNull(start + 16);
    }

    // The int link speeds widen to long for bindLong, while the float average goes through
    // bindDouble like the other float columns.
    statement.bindLong(start + 17, wrapper.getIntValue("mMaxLinkSpeed"));
    statement.bindLong(start + 18, wrapper.getIntValue("mMinLinkSpeed"));
    statement.bindDouble(start + 19, wrapper.getFloatValue("mAverageLinkSpeed"));
  }

  // The library passes model containers through these overrides; each forwards to its typed variant.
  @Override
  public final boolean exists(com.raizlabs.android.dbflow.structure.Model model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper databaseStatement) {
    // The raw cast drops the generic type, so the typed helper assumes the container really wraps
    // a MeasuringPeriod.
    return hasMatchingRow((com.raizlabs.android.dbflow.structure.container.ModelContainer) model, databaseStatement);
  }

  /**
   * With mId 7, a count query on mId = 7 runs and returns true if at least one row matches. With
   * mId 0 or -1, it returns false without a query.
   */
  public final boolean hasMatchingRow(com.raizlabs.android.dbflow.structure.container.ModelContainer<MeasuringPeriod, ?> wrapper,
      com.raizlabs.android.dbflow.structure.database.DatabaseWrapper databaseStatement) {
    // An mId of zero or below counts as not existing, and the query is skipped. Otherwise a row
    // exists when a count filtered by the primary clause is above zero.
    return wrapper.getLongValue("mId") > 0 && new Select(Method.count(new com.raizlabs.android.dbflow.sql.language.property.IProperty[0])).from(MeasuringPeriod.class).a(new SQLCondition[]{createPrimaryConditionClause(wrapper)}).count(databaseStatement) > 0;
  }

  @Override
  public final com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(com.raizlabs.android.dbflow.structure.Model model) {
    // Existence checks and the clause handed to the library come from the same helper, so both
    // always use the same key condition.
    com.raizlabs.android.dbflow.sql.language.ConditionGroup clause = createPrimaryConditionClause((com.raizlabs.android.dbflow.structure.container.ModelContainer) model);
    return clause;
  }

  /**
   * Both hasMatchingRow and getPrimaryConditionClause call this, so changing the key condition
   * here changes the existence check and the clause given to the library together.
   */
  public final com.raizlabs.android.dbflow.sql.language.ConditionGroup createPrimaryConditionClause(com.raizlabs.android.dbflow.structure.container.ModelContainer<MeasuringPeriod, ?> wrapper) {
    com.raizlabs.android.dbflow.sql.language.ConditionGroup clause = com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause();
    // The primary key is mId alone, so two periods with equal fields but different ids are
    // distinct rows.
    clause.and(MeasuringPeriodColumns.id.eq(wrapper.getLongValue("mId")));
    return clause;
  }

  /**
   * A column the cursor lacks (index -1) or that holds SQL NULL is not copied; the wrapper's b
   * method is called instead. A projection with fewer columns therefore still loads.
   */
  public final void readFieldsFromCursor(Cursor cursor, com.raizlabs.android.dbflow.structure.container.ModelContainer<MeasuringPeriod, ?> wrapper) {
    int index_id = cursor.getColumnIndex("mId");
    // The && short-circuits, so isNull is never called with the index -1 of a missing column.
    if(index_id != -1 && !cursor.isNull(index_id)) {
      wrapper.put("mId", cursor.getLong(index_id));
    } else {
      wrapper.putDefault("mId");
    }

    // Only the foreign id is read. The Measurement container holds mId and nothing else from that
    // row.
    int index_mMeasurement = cursor.getColumnIndex("mMeasurement_mId");
    // The cursor is searched for the foreign-key column name, while the value is stored in the
    // wrapper under the field name mMeasurement.
    if(index_mMeasurement != -1 && !cursor.isNull(index_mMeasurement)) {
      // A fresh container is built for each row, so two periods that point at the same measurement
      // get separate containers holding equal ids.
      com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer tmpWrapperMeasurement = new com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer(Measurement.class);
      tmpWrapperMeasurement.put("mId", cursor.getLong(index_mMeasurement));
      wrapper.put("mMeasurement", tmpWrapperMeasurement);
    } else {
      wrapper.putDefault("mMeasurement");
    }

    int index_bssid = cursor.getColumnIndex("bssid");
    if(index_bssid != -1 && !cursor.isNull(index_bssid)) {
      wrapper.put("mBSSID", cursor.getString(index_bssid));
    } else {
      wrapper.putDefault("mBSSID");
    }

    int index_maca = cursor.getColumnIndex("maca");
    if(index_maca != -1 && !cursor.isNull(index_maca)) {
      wrapper.put("mMACA", cursor.getString(index_maca));
    } else {
      wrapper.putDefault("mMACA");
    }

    int index_ssid = cursor.getColumnIndex("ssid");
    if(index_ssid != -1 && !cursor.isNull(index_ssid)) {
      wrapper.put("mSSID", cursor.getString(index_ssid));
    } else {
      wrapper.putDefault("mSSID");
    }

    int index_is5Ghz = cursor.getColumnIndex("is_5ghz");
    if(index_is5Ghz != -1 && !cursor.isNull(index_is5Ghz)) {
      wrapper.put("mIs5Ghz", cursor.getInt(index_is5Ghz));
    } else {
      wrapper.putDefault("mIs5Ghz");
    }

    int index_channel = cursor.getColumnIndex("channel");
    if(index_channel != -1 && !cursor.isNull(index_channel)) {
      wrapper.put("mChannel", cursor.getString(index_channel));
    } else {
      wrapper.putDefault("mChannel");
    }

    // Timestamps are read with getLong, matching the bindLong and long put used on the write side,
    // so no precision is lost on the way back.
    int index_timestampStart = cursor.getColumnIndex("timestamp_start");
    if(index_timestampStart != -1 && !cursor.isNull(index_timestampStart)) {
      wrapper.put("mTimestampStart", cursor.getLong(index_timestampStart));
    } else {
      wrapper.putDefault("mTimestampStart");
    }

    int index_timestampEnd = cursor.getColumnIndex("timestamp_end");
    if(index_timestampEnd != -1 && !cursor.isNull(index_timestampEnd)) {
      wrapper.put("mTimestampEnd", cursor.getLong(index_timestampEnd));
    } else {
      wrapper.putDefault("mTimestampEnd");
    }

    int index_maxBandwidth = cursor.getColumnIndex("max_bandwidth");
    if(index_maxBandwidth != -1 && !cursor.isNull(index_maxBandwidth)) {
      wrapper.put("mMaxBandwidth", cursor.getFloat(index_maxBandwidth));
    } else {
      wrapper.putDefault("mMaxBandwidth");
    }

    int index_minBandwidth = cursor.getColumnIndex("min_bandwidth");
    if(index_minBandwidth != -1 && !cursor.isNull(index_minBandwidth)) {
      wrapper.put("mMinBandwidth", cursor.getFloat(index_minBandwidth));
    } else {
      wrapper.putDefault("mMinBandwidth");
    }

    int index_avgBandwidth = cursor.getColumnIndex("avg_bandwidth");
    if(index_avgBandwidth != -1 && !cursor.isNull(index_avgBandwidth)) {
      wrapper.put("mAverageBandwidth", cursor.getFloat(index_avgBandwidth));
    } else {
      wrapper.putDefault("mAverageBandwidth");
    }

    int index_maxDbm = cursor.getColumnIndex("max_dbm");
    if(index_maxDbm != -1 && !cursor.isNull(index_maxDbm)) {
      wrapper.put("mMaxDbm", cursor.getFloat(index_maxDbm));
    } else {
      wrapper.putDefault("mMaxDbm");
    }

    int index_minDbm = cursor.getColumnIndex("min_dbm");
    if(index_minDbm != -1 && !cursor.isNull(index_minDbm)) {
      wrapper.put("mMinDbm", cursor.getFloat(index_minDbm));
    } else {
      wrapper.putDefault("mMinDbm");
    }

    int index_avgDbm = cursor.getColumnIndex("avg_dbm");
    if(index_avgDbm != -1 && !cursor.isNull(index_avgDbm)) {
      wrapper.put("mAverageDbm", cursor.getFloat(index_avgDbm));
    } else {
      wrapper.putDefault("mAverageDbm");
    }

    int index_accessPointDeviceName = cursor.getColumnIndex("ap_device_name");
    if(index_accessPointDeviceName != -1 && !cursor.isNull(index_accessPointDeviceName)) {
      wrapper.put("mAccessPointDeviceName", cursor.getString(index_accessPointDeviceName));
    } else {
      wrapper.putDefault("mAccessPointDeviceName");
    }

    int index_accessPointFriendlyName = cursor.getColumnIndex("ap_friendly_name");
    if(index_accessPointFriendlyName != -1 && !cursor.isNull(index_accessPointFriendlyName)) {
      wrapper.put("mAccessPointFriendlyName", cursor.getString(index_accessPointFriendlyName));
    } else {
      wrapper.putDefault("mAccessPointFriendlyName");
    }

    // Link speed minimum and maximum come back through getInt and the average through getFloat,
    // the same split as when they were written.
    int index_maxLinkSpeed = cursor.getColumnIndex("max_linkspeed");
    if(index_maxLinkSpeed != -1 && !cursor.isNull(index_maxLinkSpeed)) {
      wrapper.put("mMaxLinkSpeed", cursor.getInt(index_maxLinkSpeed));
    } else {
      wrapper.putDefault("mMaxLinkSpeed");
    }

    int index_minLinkSpeed = cursor.getColumnIndex("min_linkspeed");
    if(index_minLinkSpeed != -1 && !cursor.isNull(index_minLinkSpeed)) {
      wrapper.put("mMinLinkSpeed", cursor.getInt(index_minLinkSpeed));
    } else {
      wrapper.putDefault("mMinLinkSpeed");
    }

    int index_avgLinkSpeed = cursor.getColumnIndex("avg_linkspeed");
    if(index_avgLinkSpeed != -1 && !cursor.isNull(index_avgLinkSpeed)) {
      wrapper.put("mAverageLinkSpeed", cursor.getFloat(index_avgLinkSpeed));
    } else {
      wrapper.putDefault("mAverageLinkSpeed");
    }
  }

  @Override
  public final void loadFromCursor(Cursor cursor, com.raizlabs.android.dbflow.structure.Model model) {
    // Only the row the cursor currently points at is read, so moving the cursor between rows is up
    // to the caller.
    readFieldsFromCursor(cursor, (com.raizlabs.android.dbflow.structure.container.ModelContainer) model);
  }

  @Override
  public final com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer toForeignKeyContainer(com.raizlabs.android.dbflow.structure.Model model) {
    // Unlike the other overrides, this one casts to MeasuringPeriod itself rather than to a
    // container, because it reads the periodId field directly.
    com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer idWrapper = toIdCondition((MeasuringPeriod) model);
    return idWrapper;
  }

  /**
   * Builds a container that holds only the id column, giving a foreign-key reference to this
   * period without copying any of its other fields.
   */
  public final com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer<MeasuringPeriod> toIdCondition(
      MeasuringPeriod model) {
    com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer wrapper = new com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer(MeasuringPeriod.class);
    // The id condition carries only the id column, whose value is taken from periodId.
    wrapper.put(MeasuringPeriodColumns.id, model.periodId);
    return wrapper;
  }

  @Override
  public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement,
      com.raizlabs.android.dbflow.structure.Model model, int start) {
    // The id slot is never bound here, so the statement must provide parameters start+1 to
    // start+19 for the non-id columns only.
    bindFieldsToInsertStatement(statement, (com.raizlabs.android.dbflow.structure.container.ModelContainer) model, start);
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, com.raizlabs.android.dbflow.structure.Model model) {
    // Unlike the insert-statement path, this route includes mId, so the map it fills carries the
    // id alongside every other column.
    bindIdToContentValues(contentValues, (com.raizlabs.android.dbflow.structure.container.ModelContainer) model);
  }
}
