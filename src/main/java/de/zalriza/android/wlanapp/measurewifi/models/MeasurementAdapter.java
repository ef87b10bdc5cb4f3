/*
 * Maps Measurement objects to and from a SQLite table named Measurement for DBFlow. It supplies
 * the create and insert SQL, binds model fields to statement slots or ContentValues, and reads
 * cursor rows back into fields. Caching is enabled and keyed on the single column mId, which is
 * why the loaders and the list saver are the cacheable single-key variants. Every save, insert and
 * update runs the superclass operation first and then puts the model into the model cache under
 * its id. Every delete first deletes the model's loaded samples, clears its samples field and
 * drops it from the cache, and only then deletes its own row.
 */
package de.zalriza.android.wlanapp.measurewifi.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.Select;

/**
 * This is used to insert/update/delete/query the specified table from the database.
 */
public final class MeasurementAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter<Measurement> {
  public MeasurementAdapter(com.raizlabs.android.dbflow.config.DatabaseHolder holder,
                            com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final void bindToContentValues(ContentValues values, Measurement model) {
    // Unlike putColumnValues alone, this also writes the id column, so the ContentValues covers
    // all fifteen columns of the compiled statement.
    putAllValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement,
                                          Measurement model, int start) {
    // Binds only the fourteen non-id columns, in the order that getInsertStatementQuery lists
    // them, and leaves mId for SQLite to assign.
    bindInsertArgs(statement, model, start);
  }

  @Override
  public final com.raizlabs.android.dbflow.sql.saveable.ListModelSaver createListModelSaver() {
    // Wraps the adapter's own model saver in a cacheable list saver.
    return newModelSaver();
  }

  @Override
  public final Number getAutoIncrementingId(Measurement model) {
    return getAutoIncrementId(model);
  }

  @Override
  public final Object getCachingColumnValueFromModel(Measurement model) {
    // The cache key is the model's id, the same value that getCachingId2 returns and that
    // getCachingColumnValueFromCursor reads from a row.
    return getCachingColumnValue(model);
  }

  @Override
  public final Object getCachingId(Measurement model) {
    return getCachingId2(model);
  }

  @Override
  public final void loadFromCursor(Cursor cursor, Measurement model) {
    readCursorFields(cursor, model);
  }

  @Override
  public final void reloadRelationships(Measurement model, Cursor cursor) {
    applyRelationships(model, cursor);
  }

  @Override
  public final void updateAutoIncrement(Measurement model, Number id) {
    // Narrows whatever Number type the id arrives as to a long, so a value such as Long 42 becomes
    // model.id = 42.
    setAutoIncrementId(model, id);
  }

  @Override
  public final Class<Measurement> getModelClass() {
    return Measurement.class;
  }

  @Override
  public final String getTableName() {
    // The backticks match the quoting used in every SQL string below.
    return "`" + "Measurement" + "`";
  }

  public final void setAutoIncrementId(Measurement model, Number id) {
    model.id = id.longValue();
  }

  public final Number getAutoIncrementId(Measurement model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    // Must match the primary key column in getCreationQuery and the caching column in
    // createCachingColumns.
    return "mId";
  }

  @Override
  public final com.raizlabs.android.dbflow.sql.language.property.IProperty[] getAllColumnProperties() {
    return MeasurementProperties.getAllColumns();
  }

  @Override
  public final com.raizlabs.android.dbflow.sql.queriable.SingleModelLoader createSingleModelLoader() {
    // Single-key cacheable loaders are chosen because createCachingColumns returns exactly one
    // column.
    return new com.raizlabs.android.dbflow.sql.queriable.SingleKeyCacheableModelLoader<Measurement>(getModelClass());
  }

  @Override
  public final com.raizlabs.android.dbflow.sql.queriable.ListModelLoader createListModelLoader() {
    return new com.raizlabs.android.dbflow.sql.queriable.SingleKeyCacheableListModelLoader<Measurement>(getModelClass());
  }

  public final com.raizlabs.android.dbflow.sql.saveable.CacheableListModelSaver<Measurement, com.raizlabs.android.dbflow.structure.ModelAdapter<Measurement>> newModelSaver() {
    return new com.raizlabs.android.dbflow.sql.saveable.CacheableListModelSaver<Measurement, com.raizlabs.android.dbflow.structure.ModelAdapter<Measurement>>(getModelSaver());
  }

  @Override
  public final boolean cachingEnabled() {
    // Turning this off would not stop the save, insert, update and delete overrides below from
    // calling getModelCache().
    return true;
  }

  public final Object getCachingColumnValue(Measurement model) {
    return model.id;
  }

  @Override
  public final Object getCachingColumnValueFromCursor(Cursor cursor) {
    // Reads the mId of the current row as a long, so the key found for a row equals the key stored
    // for a model with the same id.
    return cursor.getLong(cursor.getColumnIndex("mId"));
  }

  public final Object getCachingId2(Measurement model) {
    return getCachingColumnValue(model);
  }

  @Override
  public final String[] createCachingColumns() {
    return new String[]{
        "`mId`"};
  }

  /**
   * Reloads nothing; the samples link is handled only in the delete paths.
   */
  public final void applyRelationships(Measurement model, Cursor cursor) {
    // No relationships to reload.
  }

  /**
   * A null string is stored with putNull, so the key is always present with an explicit NULL
   * rather than missing from the values.
   */
  public final void putColumnValues(ContentValues values,
                                    Measurement model) {
    if (model.name != null) {
      values.put(MeasurementProperties.nameColumn.getCursorKey(), model.name
);
    } else {
      values.putNull(MeasurementProperties.nameColumn.getCursorKey());
    }
    if (model.bssid != null) {
      values.put(MeasurementProperties.bssidColumn.getCursorKey(), model.bssid
);
    } else {
      values.putNull(MeasurementProperties.bssidColumn.getCursorKey());
    }
    if (model.ssid != null) {
      values.put(MeasurementProperties.ssidColumn.getCursorKey(), model.ssid
);
    } else {
      values.putNull(MeasurementProperties.ssidColumn.getCursorKey());
    }
    // The numeric fields are put without any null check, each under the cursor key of its
    // property.
    values.put(MeasurementProperties.maxBandwidthColumn.getCursorKey(), model.maxBandwidth);
    values.put(MeasurementProperties.minBandwidthColumn.getCursorKey(), model.minBandwidth);
    values.put(MeasurementProperties.avgBandwidthColumn.getCursorKey(), model.averageBandwidth);
    values.put(MeasurementProperties.maxLinkSpeedColumn.getCursorKey(), model.maxLinkspeed);
    values.put(MeasurementProperties.minLinkSpeedColumn.getCursorKey(), model.minLinkspeed);
    values.put(MeasurementProperties.avgLinkSpeedColumn.getCursorKey(), model.averageLinkspeed);
    values.put(MeasurementProperties.timestampStartColumn.getCursorKey(), model.startTimestamp);
    values.put(MeasurementProperties.timestampEndColumn.getCursorKey(), model.endTimestamp);
    values.put(MeasurementProperties.maxDbmColumn.getCursorKey(), model.maxDbm);
    values.put(MeasurementProperties.minDbmColumn.getCursorKey(), model.minDbm);
    values.put(MeasurementProperties.avgDbmColumn.getCursorKey(), model.averageDbm);
  }

  public final void putAllValues(ContentValues values, Measurement model) {
    // The id goes in first, then every other column through putColumnValues.
    values.put(MeasurementProperties.idColumn.getCursorKey(), model.id);
    putColumnValues(values, model);
  }

  /**
   * Slots are offset by start; with start 0, name goes to 1, bssid to 2, ssid to 3, and so on up
   * to averageDbm at 14. Adding a column means changing this binding, putColumnValues,
   * readCursorFields and all three SQL strings together.
   */
  public final void bindInsertArgs(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, Measurement model, int start) {
    if (model.name != null) {
      statement.bindString(start + 1, model.name);
    } else {
      // A null string binds SQL NULL, which readCursorFields turns back into null.
      statement.bindNull(start + 1);
    }
    if (model.bssid != null) {
      statement.bindString(start + 2, model.bssid);
    } else {
      statement.bindNull(start + 2);
    }
    if (model.ssid != null) {
      statement.bindString(start + 3, model.ssid);
    } else {
      statement.bindNull(start + 3);
    }
    statement.bindDouble(start + 4, model.maxBandwidth);
    statement.bindDouble(start + 5, model.minBandwidth);
    statement.bindDouble(start + 6, model.averageBandwidth);
    // The link speed extremes are bound as longs to match their INTEGER columns, while the average
    // on the slot after them is bound as a double for its REAL column.
    statement.bindLong(start + 7, model.maxLinkspeed);
    statement.bindLong(start + 8, model.minLinkspeed);
    statement.bindDouble(start + 9, model.averageLinkspeed);
    // Both timestamps are bound as longs, matching their INTEGER columns.
    statement.bindLong(start + 10, model.startTimestamp);
    statement.bindLong(start + 11, model.endTimestamp);
    statement.bindDouble(start + 12, model.maxDbm);
    statement.bindDouble(start + 13, model.minDbm);
    statement.bindDouble(start + 14, model.averageDbm);
  }

  @Override
  public final String getInsertStatementQuery() {
    // mId is left out so the AUTOINCREMENT key is generated; the fourteen placeholders line up
    // with slots start+1 to start+14 in bindInsertArgs.
    return "INSERT INTO `Measurement`(`name`,`bssid`,`ssid`,`max_bandwidth`,"
        + "`min_bandwidth`,`avg_bandwidth`,`max_linkspeed`,`min_linkspeed`,"
        + "`avg_linkspeed`,`timestamp_start`,`timestamp_end`,`max_dbm`,"
        + "`min_dbm`,`avg_dbm`)"
        + " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // This variant names mId as the first of fifteen columns, one more placeholder than the insert
    // statement.
    return "INSERT INTO `Measurement`(`mId`,`name`,`bssid`,`ssid`,`max_bandwidth`,"
        + "`min_bandwidth`,`avg_bandwidth`,`max_linkspeed`,`min_linkspeed`,"
        + "`avg_linkspeed`,`timestamp_start`,`timestamp_end`,`max_dbm`,"
        + "`min_dbm`,`avg_dbm`)"
        + " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes running this on an existing table a no-op. mId is the only key and the
    // only constraint; every other column may be NULL.
    return "CREATE TABLE IF NOT EXISTS `Measurement`(`mId` INTEGER PRIMARY KEY AUTOINCREMENT,"
        + "`name` TEXT,`bssid` TEXT,`ssid` TEXT,`max_bandwidth` REAL,"
        + "`min_bandwidth` REAL,`avg_bandwidth` REAL,`max_linkspeed` INTEGER,"
        + "`min_linkspeed` INTEGER,`avg_linkspeed` REAL,`timestamp_start` INTEGER,"
        + "`timestamp_end` INTEGER,`max_dbm` REAL,`min_dbm` REAL,`avg_dbm` REAL);";
  }

  public final void readCursorFields(Cursor cursor,
                                     Measurement model) {
    // A column that is missing from the cursor (index -1) or holds SQL NULL resets the field to 0
    // or null, so a reused model keeps no values from an earlier row. For example, a query that
    // selects only name leaves id and every numeric field at 0.
    int index_mId = cursor.getColumnIndex("mId");
    if (index_mId != -1 && !cursor.isNull(index_mId)) {
      model.id = cursor.getLong(index_mId);
    } else {
      model.id = 0;
    }
    int index_name = cursor.getColumnIndex("name");
    if (index_name != -1 && !cursor.isNull(index_name)) {
      model.name = cursor.getString(index_name);
    } else {
      model.name = null;
    }
    int index_bssid = cursor.getColumnIndex("bssid");
    if (index_bssid != -1 && !cursor.isNull(index_bssid)) {
      model.bssid = cursor.getString(index_bssid);
    } else {
      model.bssid = null;
    }
    int index_ssid = cursor.getColumnIndex("ssid");
    if (index_ssid != -1 && !cursor.isNull(index_ssid)) {
      model.ssid = cursor.getString(index_ssid);
    } else {
      model.ssid = null;
    }
    int index_max_bandwidth = cursor.getColumnIndex("max_bandwidth");
    if (index_max_bandwidth != -1 && !cursor.isNull(index_max_bandwidth)) {
      // REAL values are read back with getFloat, so they are narrowed to float precision when
      // loaded even though they were bound as doubles.
      model.maxBandwidth = cursor.getFloat(index_max_bandwidth);
    } else {
      model.maxBandwidth = 0;
    }
    int index_min_bandwidth = cursor.getColumnIndex("min_bandwidth");
    if (index_min_bandwidth != -1 && !cursor.isNull(index_min_bandwidth)) {
      model.minBandwidth = cursor.getFloat(index_min_bandwidth);
    } else {
      model.minBandwidth = 0;
    }
    int index_avg_bandwidth = cursor.getColumnIndex("avg_bandwidth");
    if (index_avg_bandwidth != -1 && !cursor.isNull(index_avg_bandwidth)) {
      model.averageBandwidth = cursor.getFloat(index_avg_bandwidth);
    } else {
      model.averageBandwidth = 0;
    }
    int index_max_linkspeed = cursor.getColumnIndex("max_linkspeed");
    if (index_max_linkspeed != -1 && !cursor.isNull(index_max_linkspeed)) {
      // The link speed extremes are read with getInt from their INTEGER columns; the average link
      // speed further down is read as a float.
      model.maxLinkspeed = cursor.getInt(index_max_linkspeed);
    } else {
      model.maxLinkspeed = 0;
    }
    int index_min_linkspeed = cursor.getColumnIndex("min_linkspeed");
    if (index_min_linkspeed != -1 && !cursor.isNull(index_min_linkspeed)) {
      model.minLinkspeed = cursor.getInt(index_min_linkspeed);
    } else {
      model.minLinkspeed = 0;
    }
    int index_avg_linkspeed = cursor.getColumnIndex("avg_linkspeed");
    if (index_avg_linkspeed != -1 && !cursor.isNull(index_avg_linkspeed)) {
      model.averageLinkspeed = cursor.getFloat(index_avg_linkspeed);
    } else {
      model.averageLinkspeed = 0;
    }
    int index_timestamp_start = cursor.getColumnIndex("timestamp_start");
    if (index_timestamp_start != -1 && !cursor.isNull(index_timestamp_start)) {
      // Timestamps are read with getLong, the same width they were bound with.
      model.startTimestamp = cursor.getLong(index_timestamp_start);
    } else {
      model.startTimestamp = 0;
    }
    int index_timestamp_end = cursor.getColumnIndex("timestamp_end");
    if (index_timestamp_end != -1 && !cursor.isNull(index_timestamp_end)) {
      model.endTimestamp = cursor.getLong(index_timestamp_end);
    } else {
      model.endTimestamp = 0;
    }
    int index_max_dbm = cursor.getColumnIndex("max_dbm");
    if (index_max_dbm != -1 && !cursor.isNull(index_max_dbm)) {
      model.maxDbm = cursor.getFloat(index_max_dbm);
    } else {
      model.maxDbm = 0;
    }
    int index_min_dbm = cursor.getColumnIndex("min_dbm");
    if (index_min_dbm != -1 && !cursor.isNull(index_min_dbm)) {
      model.minDbm = cursor.getFloat(index_min_dbm);
    } else {
      model.minDbm = 0;
    }
    int index_avg_dbm = cursor.getColumnIndex("avg_dbm");
    if (index_avg_dbm != -1 && !cursor.isNull(index_avg_dbm)) {
      model.averageDbm = cursor.getFloat(index_avg_dbm);
    } else {
      model.averageDbm = 0;
    }
  }

  @Override
  public final boolean exists(Measurement model,
                              com.raizlabs.android.dbflow.structure.database.DatabaseWrapper databaseWrapper) {
    // The test short-circuits: an id of 0 or less, for example the 0 that readCursorFields sets
    // when mId is absent, returns false without any query. Otherwise it counts the rows matching
    // getPrimaryConditionClause and reports true for any count above zero.
    return model.id > 0 && new Select(
        Method.count(new com.raizlabs.android.dbflow.sql.language.property.IProperty[0])).from(Measurement.class)
        .a(new SQLCondition[]{getPrimaryConditionClause(model)})
        .count(databaseWrapper) > 0;
  }

  @Override
  public final com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(
      Measurement model) {
    com.raizlabs.android.dbflow.sql.language.ConditionGroup clause = com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause();
    // The condition is mId equal to model.id and nothing else, which is enough because mId is the
    // sole primary key.
    clause.and(MeasurementProperties.idColumn.eq(model.id));
    return clause;
  }

  @Override
  public final void delete(Measurement model) {
    deleteAndUncache(model);
  }

  public final void deleteAndUncache(Measurement model) {
    // loadSamples() is called once for the null check and again to iterate, and each sample is
    // deleted on its own before the parent row.
    if (model.loadSamples() != null) {
      for (com.raizlabs.android.dbflow.structure.BaseModel item : model.loadSamples()) {
        item.delete();
      }
    }
    // Clears the model's samples reference after its samples have been deleted.
    model.samples = null;

    // The cache entry is looked up by the same id key used when it was added.
    getModelCache().removeModel(getCachingId2(model));
    super.delete(model);
  }

  @Override
  public final void delete(Measurement model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper databaseWrapper) {
    deleteAndUncacheWith(model, databaseWrapper);
  }

  public final void deleteAndUncacheWith(Measurement model,
                                         com.raizlabs.android.dbflow.structure.database.DatabaseWrapper databaseWrapper) {
    // Same order as deleteAndUncache, but each sample is deleted through the given wrapper, so the
    // samples and the parent row go through the same database wrapper.
    if (model.loadSamples() != null) {
      for (com.raizlabs.android.dbflow.structure.BaseModel item : model.loadSamples()) {
        item.delete(databaseWrapper);
      }
    }
    model.samples = null;

    getModelCache().removeModel(getCachingId2(model));
    super.delete(model, databaseWrapper);
  }

  @Override
  public final void save(Measurement model) {
    saveAndCache(model);
  }

  public final void saveAndCache(Measurement model) {
    // The cache key is read after the superclass call, so an id given to the model through
    // updateAutoIncrement during that call becomes the key.
    super.save(model);
    getModelCache().addModel(getCachingId2(model), model);
  }

  @Override
  public final void insert(Measurement model) {
    insertAndCache(model);
  }

  public final void insertAndCache(Measurement model) {
    // Adds to the cache only after the insert, using the id as it stands once the superclass call
    // returns.
    super.insert(model);
    getModelCache().addModel(getCachingId2(model), model);
  }

  @Override
  public final void update(Measurement model) {
    updateAndCache(model);
  }

  public final void updateAndCache(Measurement model) {
    // Adding again under the same id replaces the cached entry with this model.
    super.update(model);
    getModelCache().addModel(getCachingId2(model), model);
  }

  @Override
  public final void save(Measurement model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper databaseWrapper) {
    saveAndCacheWith(model, databaseWrapper);
  }

  public final void saveAndCacheWith(Measurement model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper databaseWrapper) {
    // Same order as saveAndCache, with the database work done through the given wrapper.
    super.save(model, databaseWrapper);
    getModelCache().addModel(getCachingId2(model), model);
  }

  @Override
  public final void insert(Measurement model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper databaseWrapper) {
    insertAndCacheWith(model, databaseWrapper);
  }

  public final void insertAndCacheWith(Measurement model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper databaseWrapper) {
    // Same order as insertAndCache, but the insert goes through the given wrapper.
    super.insert(model, databaseWrapper);
    getModelCache().addModel(getCachingId2(model), model);
  }

  @Override
  public final void update(Measurement model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper databaseWrapper) {
    updateAndCacheWith(model, databaseWrapper);
  }

  public final void updateAndCacheWith(Measurement model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper databaseWrapper) {
    // Same order as updateAndCache, but the update goes through the given wrapper.
    super.update(model, databaseWrapper);
    getModelCache().addModel(getCachingId2(model), model);
  }

  @Override
  public final Measurement newInstance() {
    // Returns a Measurement that loadFromCursor then fills field by field.
    return newModel();
  }

  public final Measurement newModel() {
    return new Measurement();
  }

  @Override
  public final com.raizlabs.android.dbflow.sql.language.property.BaseProperty getProperty(String columnName) {
    // Column lookup by name is left entirely to MeasurementProperties.
    return MeasurementProperties.getColumn(columnName);
  }
}
