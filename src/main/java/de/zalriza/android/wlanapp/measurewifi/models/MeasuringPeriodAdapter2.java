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
public final class MeasuringPeriodAdapter2 extends com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter {
  public MeasuringPeriodAdapter2(com.raizlabs.android.dbflow.config.DatabaseHolder databaseDefinition, com.raizlabs.android.dbflow.config.DatabaseDefinition config) {
    super(config);
    // Registers each column name with its Java type. Max and min link speed are int while the
    // average is float, matching the cursor getters and the column types.
    a.put("mId", long.class);
    a.put("mMeasurement", com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer.class);
    a.put("bssid", String.class);
    a.put("maca", String.class);
    a.put("ssid", String.class);
    a.put("is_5ghz", boolean.class);
    a.put("channel", String.class);
    a.put("timestamp_start", long.class);
    a.put("timestamp_end", long.class);
    a.put("max_bandwidth", float.class);
    a.put("min_bandwidth", float.class);
    a.put("avg_bandwidth", float.class);
    a.put("max_dbm", float.class);
    a.put("min_dbm", float.class);
    a.put("avg_dbm", float.class);
    a.put("ap_device_name", String.class);
    a.put("ap_friendly_name", String.class);
    a.put("max_linkspeed", int.class);
    a.put("min_linkspeed", int.class);
    a.put("avg_linkspeed", float.class);
  }

  @Override
  public final Class<MeasuringPeriod> getModelClass() {
    return MeasuringPeriod.class;
  }

  @Override
  public final String getTableName() {
    return "`MeasuringPeriod`";
  }

  public final void bindFieldsToContentValues(ContentValues contentValues,
      com.raizlabs.android.dbflow.structure.container.ModelContainer<MeasuringPeriod, ?> wrapper) {
    // The measurement is stored only as its mId, in the mMeasurement_mId column. Without a
    // measurement, that column is written as NULL.
    com.raizlabs.android.dbflow.structure.container.ModelContainer tmpMeasurement = wrapper.a(wrapper.a("mMeasurement"), Measurement.class);
    if(tmpMeasurement != null) {
      contentValues.put(MeasuringPeriodColumns.measurementId.e(), tmpMeasurement.d("mId"));
    } else {
      // This literal must stay equal to the name of MeasuringPeriodColumns.measurementId.
      contentValues.putNull("`mMeasurement_mId`");
    }

    String tmpBssid = wrapper.f("mBSSID");
    if(tmpBssid != null) {
      contentValues.put(MeasuringPeriodColumns.bssid.e(), tmpBssid);
    } else {
      contentValues.putNull(MeasuringPeriodColumns.bssid.e());
    }

    String tmpMaca = wrapper.f("mMACA");
    if(tmpMaca != null) {
      contentValues.put(MeasuringPeriodColumns.maca.e(), tmpMaca);
    } else {
      contentValues.putNull(MeasuringPeriodColumns.maca.e());
    }

    String tmpSsid = wrapper.f("mSSID");
    if(tmpSsid != null) {
      contentValues.put(MeasuringPeriodColumns.ssid.e(), tmpSsid);
    } else {
      contentValues.putNull(MeasuringPeriodColumns.ssid.e());
    }

    contentValues.put(MeasuringPeriodColumns.is5Ghz.e(), wrapper.e("mIs5Ghz"));
    String tmpChannel = wrapper.f("mChannel");
    if(tmpChannel != null) {
      contentValues.put(MeasuringPeriodColumns.channel.e(), tmpChannel);
    } else {
      contentValues.putNull(MeasuringPeriodColumns.channel.e());
    }

    contentValues.put(MeasuringPeriodColumns.timestampStart.e(), wrapper.d("mTimestampStart"));
    contentValues.put(MeasuringPeriodColumns.timestampEnd.e(), wrapper.d("mTimestampEnd"));
    contentValues.put(MeasuringPeriodColumns.maxBandwidth.e(), wrapper.g("mMaxBandwidth"));
    contentValues.put(MeasuringPeriodColumns.minBandwidth.e(), wrapper.g("mMinBandwidth"));
    contentValues.put(MeasuringPeriodColumns.avgBandwidth.e(), wrapper.g("mAverageBandwidth"));
    contentValues.put(MeasuringPeriodColumns.maxDbm.e(), wrapper.g("mMaxDbm"));
    contentValues.put(MeasuringPeriodColumns.minDbm.e(), wrapper.g("mMinDbm"));
    contentValues.put(MeasuringPeriodColumns.avgDbm.e(), wrapper.g("mAverageDbm"));
    String tmpAccessPointDeviceName = wrapper.f("mAccessPointDeviceName");
    if(tmpAccessPointDeviceName != null) {
      contentValues.put(MeasuringPeriodColumns.apDeviceName.e(), tmpAccessPointDeviceName);
    } else {
      contentValues.putNull(MeasuringPeriodColumns.apDeviceName.e());
    }

    String tmpAccessPointFriendlyName = wrapper.f("mAccessPointFriendlyName");
    if(tmpAccessPointFriendlyName != null) {
      contentValues.put(MeasuringPeriodColumns.apFriendlyName.e(), tmpAccessPointFriendlyName);
    } else {
      contentValues.putNull(MeasuringPeriodColumns.apFriendlyName.e());
    }

    contentValues.put(MeasuringPeriodColumns.maxLinkSpeed.e(), wrapper.c("mMaxLinkSpeed"));
    contentValues.put(MeasuringPeriodColumns.minLinkSpeed.e(), wrapper.c("mMinLinkSpeed"));
    contentValues.put(MeasuringPeriodColumns.avgLinkSpeed.e(), wrapper.g("mAverageLinkSpeed"));
  }

  public final void bindIdToContentValues(ContentValues contentValues,
      com.raizlabs.android.dbflow.structure.container.ModelContainer<MeasuringPeriod, ?> wrapper) {
    // Only this content-values path writes mId; bindFieldsToInsertStatement never binds it.
    contentValues.put(MeasuringPeriodColumns.id.e(), wrapper.d("mId"));
    bindFieldsToContentValues(contentValues, wrapper);
  }

  /**
   * Positions start+1 to start+19 follow getAllColumns with id left out, so adding or reordering a
   * column shifts every later index. With start 0, the measurement id binds at 1 and the average
   * link speed at 19.
   */
  public final void bindFieldsToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement,
      com.raizlabs.android.dbflow.structure.container.ModelContainer<MeasuringPeriod, ?> wrapper, int start) {
    com.raizlabs.android.dbflow.structure.container.ModelContainer tmpMeasurement = wrapper.a(wrapper.a("mMeasurement"), Measurement.class);
    if(tmpMeasurement != null) {
      statement.a(start + 1, tmpMeasurement.d("mId"));
    } else {
      // Null strings and a missing measurement take the one-argument form instead of a value.
      statement.a(start + 1);
    }

    String tmpBssid = wrapper.f("mBSSID");
    if(tmpBssid != null) {
      statement.a(start + 2, tmpBssid);
    } else {
      statement.a(start + 2);
    }

    String tmpMaca = wrapper.f("mMACA");
    if(tmpMaca != null) {
      statement.a(start + 3, tmpMaca);
    } else {
      statement.a(start + 3);
    }

    String tmpSsid = wrapper.f("mSSID");
    if(tmpSsid != null) {
      statement.a(start + 4, tmpSsid);
    } else {
      statement.a(start + 4);
    }

    // The flag is bound as 1 or 0, and readFieldsFromCursor reads it back with getInt.
    statement.a(start + 5, wrapper.e("mIs5Ghz") ? 1L : 0L);
    String tmpChannel = wrapper.f("mChannel");
    if(tmpChannel != null) {
      statement.a(start + 6, tmpChannel);
    } else {
      statement.a(start + 6);
    }

    statement.a(start + 7, wrapper.d("mTimestampStart"));
    statement.a(start + 8, wrapper.d("mTimestampEnd"));
    statement.a(start + 9, wrapper.g("mMaxBandwidth"));
    statement.a(start + 10, wrapper.g("mMinBandwidth"));
    statement.a(start + 11, wrapper.g("mAverageBandwidth"));
    statement.a(start + 12, wrapper.g("mMaxDbm"));
    statement.a(start + 13, wrapper.g("mMinDbm"));
    statement.a(start + 14, wrapper.g("mAverageDbm"));
    String tmpAccessPointDeviceName = wrapper.f("mAccessPointDeviceName");
    if(tmpAccessPointDeviceName != null) {
      statement.a(start + 15, tmpAccessPointDeviceName);
    } else {
      statement.a(start + 15);
    }

    String tmpAccessPointFriendlyName = wrapper.f("mAccessPointFriendlyName");
    if(tmpAccessPointFriendlyName != null) {
      statement.a(start + 16, tmpAccessPointFriendlyName);
    } else {
      statement.a(start + 16);
    }

    statement.a(start + 17, wrapper.c("mMaxLinkSpeed"));
    statement.a(start + 18, wrapper.c("mMinLinkSpeed"));
    statement.a(start + 19, wrapper.g("mAverageLinkSpeed"));
  }

  // The library passes model containers through these overrides; each forwards to its typed variant.
  @Override
  public final boolean exists(com.raizlabs.android.dbflow.structure.Model model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper databaseStatement) {
    return hasMatchingRow((com.raizlabs.android.dbflow.structure.container.ModelContainer) model, databaseStatement);
  }

  public final boolean hasMatchingRow(com.raizlabs.android.dbflow.structure.container.ModelContainer<MeasuringPeriod, ?> wrapper,
      com.raizlabs.android.dbflow.structure.database.DatabaseWrapper databaseStatement) {
    // An mId of zero or below counts as not existing, and the query is skipped. Otherwise a row
    // exists when a count filtered by the primary clause is above zero.
    return wrapper.d("mId") > 0 && new Select(Method.a(new com.raizlabs.android.dbflow.sql.language.property.IProperty[0])).a(MeasuringPeriod.class).a(new SQLCondition[]{createPrimaryConditionClause(wrapper)}).a(databaseStatement) > 0;
  }

  @Override
  public final com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(com.raizlabs.android.dbflow.structure.Model model) {
    com.raizlabs.android.dbflow.sql.language.ConditionGroup clause = createPrimaryConditionClause((com.raizlabs.android.dbflow.structure.container.ModelContainer) model);
    return clause;
  }

  public final com.raizlabs.android.dbflow.sql.language.ConditionGroup createPrimaryConditionClause(com.raizlabs.android.dbflow.structure.container.ModelContainer<MeasuringPeriod, ?> wrapper) {
    com.raizlabs.android.dbflow.sql.language.ConditionGroup clause = com.raizlabs.android.dbflow.sql.language.ConditionGroup.i();
    // The primary key is mId alone, so two periods with equal fields but different ids are
    // distinct rows.
    clause.a(MeasuringPeriodColumns.id.b(wrapper.d("mId")));
    return clause;
  }

  /**
   * A column the cursor lacks (index -1) or that holds SQL NULL is not copied; the wrapper's b
   * method is called instead. A projection with fewer columns therefore still loads.
   */
  public final void readFieldsFromCursor(Cursor cursor, com.raizlabs.android.dbflow.structure.container.ModelContainer<MeasuringPeriod, ?> wrapper) {
    int index_id = cursor.getColumnIndex("mId");
    if(index_id != -1 && !cursor.isNull(index_id)) {
      wrapper.a("mId", cursor.getLong(index_id));
    } else {
      wrapper.b("mId");
    }

    // Only the foreign id is read. The Measurement container holds mId and nothing else from that
    // row.
    int index_mMeasurement = cursor.getColumnIndex("mMeasurement_mId");
    if(index_mMeasurement != -1 && !cursor.isNull(index_mMeasurement)) {
      com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer tmpWrapperMeasurement = new com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer(Measurement.class);
      tmpWrapperMeasurement.a("mId", cursor.getLong(index_mMeasurement));
      wrapper.a("mMeasurement", tmpWrapperMeasurement);
    } else {
      wrapper.b("mMeasurement");
    }

    int index_bssid = cursor.getColumnIndex("bssid");
    if(index_bssid != -1 && !cursor.isNull(index_bssid)) {
      wrapper.a("mBSSID", cursor.getString(index_bssid));
    } else {
      wrapper.b("mBSSID");
    }

    int index_maca = cursor.getColumnIndex("maca");
    if(index_maca != -1 && !cursor.isNull(index_maca)) {
      wrapper.a("mMACA", cursor.getString(index_maca));
    } else {
      wrapper.b("mMACA");
    }

    int index_ssid = cursor.getColumnIndex("ssid");
    if(index_ssid != -1 && !cursor.isNull(index_ssid)) {
      wrapper.a("mSSID", cursor.getString(index_ssid));
    } else {
      wrapper.b("mSSID");
    }

    int index_is5Ghz = cursor.getColumnIndex("is_5ghz");
    if(index_is5Ghz != -1 && !cursor.isNull(index_is5Ghz)) {
      wrapper.a("mIs5Ghz", cursor.getInt(index_is5Ghz));
    } else {
      wrapper.b("mIs5Ghz");
    }

    int index_channel = cursor.getColumnIndex("channel");
    if(index_channel != -1 && !cursor.isNull(index_channel)) {
      wrapper.a("mChannel", cursor.getString(index_channel));
    } else {
      wrapper.b("mChannel");
    }

    int index_timestampStart = cursor.getColumnIndex("timestamp_start");
    if(index_timestampStart != -1 && !cursor.isNull(index_timestampStart)) {
      wrapper.a("mTimestampStart", cursor.getLong(index_timestampStart));
    } else {
      wrapper.b("mTimestampStart");
    }

    int index_timestampEnd = cursor.getColumnIndex("timestamp_end");
    if(index_timestampEnd != -1 && !cursor.isNull(index_timestampEnd)) {
      wrapper.a("mTimestampEnd", cursor.getLong(index_timestampEnd));
    } else {
      wrapper.b("mTimestampEnd");
    }

    int index_maxBandwidth = cursor.getColumnIndex("max_bandwidth");
    if(index_maxBandwidth != -1 && !cursor.isNull(index_maxBandwidth)) {
      wrapper.a("mMaxBandwidth", cursor.getFloat(index_maxBandwidth));
    } else {
      wrapper.b("mMaxBandwidth");
    }

    int index_minBandwidth = cursor.getColumnIndex("min_bandwidth");
    if(index_minBandwidth != -1 && !cursor.isNull(index_minBandwidth)) {
      wrapper.a("mMinBandwidth", cursor.getFloat(index_minBandwidth));
    } else {
      wrapper.b("mMinBandwidth");
    }

    int index_avgBandwidth = cursor.getColumnIndex("avg_bandwidth");
    if(index_avgBandwidth != -1 && !cursor.isNull(index_avgBandwidth)) {
      wrapper.a("mAverageBandwidth", cursor.getFloat(index_avgBandwidth));
    } else {
      wrapper.b("mAverageBandwidth");
    }

    int index_maxDbm = cursor.getColumnIndex("max_dbm");
    if(index_maxDbm != -1 && !cursor.isNull(index_maxDbm)) {
      wrapper.a("mMaxDbm", cursor.getFloat(index_maxDbm));
    } else {
      wrapper.b("mMaxDbm");
    }

    int index_minDbm = cursor.getColumnIndex("min_dbm");
    if(index_minDbm != -1 && !cursor.isNull(index_minDbm)) {
      wrapper.a("mMinDbm", cursor.getFloat(index_minDbm));
    } else {
      wrapper.b("mMinDbm");
    }

    int index_avgDbm = cursor.getColumnIndex("avg_dbm");
    if(index_avgDbm != -1 && !cursor.isNull(index_avgDbm)) {
      wrapper.a("mAverageDbm", cursor.getFloat(index_avgDbm));
    } else {
      wrapper.b("mAverageDbm");
    }

    int index_accessPointDeviceName = cursor.getColumnIndex("ap_device_name");
    if(index_accessPointDeviceName != -1 && !cursor.isNull(index_accessPointDeviceName)) {
      wrapper.a("mAccessPointDeviceName", cursor.getString(index_accessPointDeviceName));
    } else {
      wrapper.b("mAccessPointDeviceName");
    }

    int index_accessPointFriendlyName = cursor.getColumnIndex("ap_friendly_name");
    if(index_accessPointFriendlyName != -1 && !cursor.isNull(index_accessPointFriendlyName)) {
      wrapper.a("mAccessPointFriendlyName", cursor.getString(index_accessPointFriendlyName));
    } else {
      wrapper.b("mAccessPointFriendlyName");
    }

    int index_maxLinkSpeed = cursor.getColumnIndex("max_linkspeed");
    if(index_maxLinkSpeed != -1 && !cursor.isNull(index_maxLinkSpeed)) {
      wrapper.a("mMaxLinkSpeed", cursor.getInt(index_maxLinkSpeed));
    } else {
      wrapper.b("mMaxLinkSpeed");
    }

    int index_minLinkSpeed = cursor.getColumnIndex("min_linkspeed");
    if(index_minLinkSpeed != -1 && !cursor.isNull(index_minLinkSpeed)) {
      wrapper.a("mMinLinkSpeed", cursor.getInt(index_minLinkSpeed));
    } else {
      wrapper.b("mMinLinkSpeed");
    }

    int index_avgLinkSpeed = cursor.getColumnIndex("avg_linkspeed");
    if(index_avgLinkSpeed != -1 && !cursor.isNull(index_avgLinkSpeed)) {
      wrapper.a("mAverageLinkSpeed", cursor.getFloat(index_avgLinkSpeed));
    } else {
      wrapper.b("mAverageLinkSpeed");
    }
  }

  @Override
  public final void loadFromCursor(Cursor cursor, com.raizlabs.android.dbflow.structure.Model model) {
    readFieldsFromCursor(cursor, (com.raizlabs.android.dbflow.structure.container.ModelContainer) model);
  }

  @Override
  public final com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer a(com.raizlabs.android.dbflow.structure.Model model) {
    com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer idWrapper = toIdCondition((MeasuringPeriod) model);
    return idWrapper;
  }

  public final com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer<MeasuringPeriod> toIdCondition(
      MeasuringPeriod model) {
    com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer wrapper = new com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer(MeasuringPeriod.class);
    // The id condition carries only the id column, whose value is taken from periodId.
    wrapper.a(MeasuringPeriodColumns.id, model.periodId);
    return wrapper;
  }

  @Override
  public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement,
      com.raizlabs.android.dbflow.structure.Model model, int start) {
    bindFieldsToInsertStatement(statement, (com.raizlabs.android.dbflow.structure.container.ModelContainer) model, start);
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, com.raizlabs.android.dbflow.structure.Model model) {
    bindIdToContentValues(contentValues, (com.raizlabs.android.dbflow.structure.container.ModelContainer) model);
  }
}
