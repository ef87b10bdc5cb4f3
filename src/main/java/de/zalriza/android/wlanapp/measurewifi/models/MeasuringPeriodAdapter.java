/*
 * Maps MeasuringPeriod objects to and from the `MeasuringPeriod` SQLite table through DBFlow,
 * holding the table schema, both insert statements and the column order for binding. Writes go
 * through putFieldValues or bindFieldsToStatement, which must list columns in the same order as
 * the insert queries. Reads go through readFieldsFromCursor, which falls back to defaults for
 * missing or NULL columns. Every save, insert and update adds the model to DBFlow's model cache
 * keyed by periodId. Every delete first removes the loaded child measuring samples, then evicts
 * the cache entry, then deletes the row.
 */
package de.zalriza.android.wlanapp.measurewifi.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.Select;

public final class MeasuringPeriodAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter<MeasuringPeriod> {

    /**
     * Only databaseDefinition is passed on to the superclass.
     */
    public MeasuringPeriodAdapter(com.raizlabs.android.dbflow.config.DatabaseHolder holder, com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final com.raizlabs.android.dbflow.sql.language.property.BaseProperty getProperty(String columnName) {
        // Property lookup by column name is delegated to MeasuringPeriodColumns, so what an
        // unknown name returns depends on that class.
        return MeasuringPeriodColumns.getColumnByName(columnName);
    }

    @Override
    public final Class<MeasuringPeriod> getModelClass() {
        return MeasuringPeriod.class;
    }

    @Override
    public final String getTableName() {
        // The name includes backticks so it can go straight into SQL strings, and it must match
        // the name used in the creation and insert queries.
        return "`MeasuringPeriod`";
    }


    /**
     * Receives the id SQLite assigned after an insert, through updateAutoIncrement; longValue()
     * accepts any Number type, so an Integer 7 becomes 7L.
     */
    public final void setAutoIncrementId(MeasuringPeriod model, Number id) {
        model.periodId = id.longValue();
    }

    public final Number getAutoIncrementId(MeasuringPeriod model) {
        return model.periodId;
    }

    @Override
    public final Number getAutoIncrementingId(MeasuringPeriod model) {
        return getAutoIncrementId(model);
    }


    @Override
    public final String getAutoIncrementingColumnName() {
        // Matches the AUTOINCREMENT primary key in getCreationQuery and the caching column in
        // createCachingColumns.
        return "mId";
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.language.property.IProperty[] getAllColumnProperties() {
        return MeasuringPeriodColumns.getAllColumns();
    }

    @Override
    public final MeasuringPeriod newInstance() {
        return new MeasuringPeriod();
    }


    @Override
    public final com.raizlabs.android.dbflow.sql.queriable.SingleModelLoader createSingleModelLoader() {
        // Both loaders are DBFlow's single-key cacheable kind, which fits because the cache is
        // keyed on the one column mId.
        return new com.raizlabs.android.dbflow.sql.queriable.SingleKeyCacheableModelLoader<>(getModelClass());
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.queriable.ListModelLoader createListModelLoader() {
        return new com.raizlabs.android.dbflow.sql.queriable.SingleKeyCacheableListModelLoader<>(getModelClass());
    }


    /**
     * Wraps the superclass's model saver in a cache-aware list saver; createListModelSaver returns
     * this same wrapper.
     */
    public final com.raizlabs.android.dbflow.sql.saveable.CacheableListModelSaver<MeasuringPeriod, com.raizlabs.android.dbflow.structure.ModelAdapter<MeasuringPeriod>> createModelSaver() {
        return new com.raizlabs.android.dbflow.sql.saveable.CacheableListModelSaver<>(getModelSaver());
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.saveable.CacheableListModelSaver<MeasuringPeriod, com.raizlabs.android.dbflow.structure.ModelAdapter<MeasuringPeriod>> createListModelSaver() {
        return createModelSaver();
    }

    @Override
    public final boolean cachingEnabled() {
        // With caching on, getCachingValue, getCachingColumnValueFromCursor and buildIdCondition
        // must all give the same periodId for the same row, or cache lookups and evictions miss.
        return true;
    }

    @Override
    public final Object getCachingId(MeasuringPeriod model) {
        return getCachingValue(model);
    }

    public final Object getCachingValue(MeasuringPeriod model) {
        return model.periodId;
    }

    @Override
    public final Object getCachingColumnValueFromCursor(Cursor cursor) {
        // Reads the key straight from the mId column as a long, so a cursor row and a model with
        // the same periodId map to one cache entry.
        return cursor.getLong(cursor.getColumnIndex("mId"));
    }

    @Override
    public final Object getCachingColumnValueFromModel(MeasuringPeriod model) {
        return getCachingValue(model);
    }

    @Override
    public final String[] createCachingColumns() {
        // Only one caching column, written in backticks as in the SQL; it must stay consistent
        // with the column read in getCachingColumnValueFromCursor.
        return new String[]{"`mId`"};
    }

    /**
     * Rebuilds only the foreign-key link. A non-null mMeasurement_mId becomes a container that
     * holds just the Measurement's mId, so a value of 12 gives a container with mId=12. An absent
     * or NULL column sets measurement to null.
     */
    public final void readMeasurementRelation(MeasuringPeriod model, Cursor cursor) {
        int index = cursor.getColumnIndex("mMeasurement_mId");
        if (index != -1 && !cursor.isNull(index)) {
            model.measurement = new com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer<>(Measurement.class);
            model.measurement.put("mId", cursor.getLong(index));
        } else {
            model.measurement = null;
        }
    }

    @SuppressWarnings("unchecked")
    public final void putFieldValues(ContentValues sink, MeasuringPeriod model) {
        if (model.measurement != null) {
            // Only the linked Measurement's mId is stored, taken from the container's value map.
            sink.put(MeasuringPeriodColumns.measurementId.getCursorKey(), model.measurement.getLongValue("mId"));
        } else {
            sink.putNull("`mMeasurement_mId`");
        }

        if (model.bssid != null) {
            sink.put(MeasuringPeriodColumns.bssid.getCursorKey(), model.bssid);
        } else {
            sink.putNull(MeasuringPeriodColumns.bssid.getCursorKey());
        }

        if (model.name != null) {
            // The name field is stored in the column maca, and readFieldsFromCursor reads it back
            // from that same column.
            sink.put(MeasuringPeriodColumns.maca.getCursorKey(), model.name);
        } else {
            sink.putNull(MeasuringPeriodColumns.maca.getCursorKey());
        }

        if (model.ssid != null) {
            sink.put(MeasuringPeriodColumns.ssid.getCursorKey(), model.ssid);
        } else {
            sink.putNull(MeasuringPeriodColumns.ssid.getCursorKey());
        }

        // Stored as 1 or 0 because SQLite has no boolean type.
        sink.put(MeasuringPeriodColumns.is5Ghz.getCursorKey(), model.fiveGhz ? 1 : 0);

        if (model.channel != null) {
            sink.put(MeasuringPeriodColumns.channel.getCursorKey(), model.channel);
        } else {
            sink.putNull(MeasuringPeriodColumns.channel.getCursorKey());
        }

        // These fields are written as they are, with no null branch.
        sink.put(MeasuringPeriodColumns.timestampStart.getCursorKey(), model.timestampStart);

        sink.put(MeasuringPeriodColumns.timestampEnd.getCursorKey(), model.timestampEnd);

        sink.put(MeasuringPeriodColumns.maxBandwidth.getCursorKey(), model.maxBandwidth);

        sink.put(MeasuringPeriodColumns.minBandwidth.getCursorKey(), model.minBandwidth);

        sink.put(MeasuringPeriodColumns.avgBandwidth.getCursorKey(), model.averageBandwidth);

        sink.put(MeasuringPeriodColumns.maxDbm.getCursorKey(), model.maxDbm);

        sink.put(MeasuringPeriodColumns.minDbm.getCursorKey(), model.minDbm);

        sink.put(MeasuringPeriodColumns.avgDbm.getCursorKey(), model.averageDbm);

        if (model.accessPointDeviceName != null) {
            sink.put(MeasuringPeriodColumns.apDeviceName.getCursorKey(), model.accessPointDeviceName);
        } else {
            sink.putNull(MeasuringPeriodColumns.apDeviceName.getCursorKey());
        }

        if (model.accessPointFriendlyName != null) {
            sink.put(MeasuringPeriodColumns.apFriendlyName.getCursorKey(), model.accessPointFriendlyName);
        } else {
            sink.putNull(MeasuringPeriodColumns.apFriendlyName.getCursorKey());
        }

        sink.put(MeasuringPeriodColumns.maxLinkSpeed.getCursorKey(), model.maxLinkSpeed);

        sink.put(MeasuringPeriodColumns.minLinkSpeed.getCursorKey(), model.minLinkSpeed);

        sink.put(MeasuringPeriodColumns.avgLinkSpeed.getCursorKey(), model.averageLinkSpeed);
    }

    @Override
    public final void bindToContentValues(ContentValues sink, MeasuringPeriod model) {
        // Unlike the insert binding, these content values include mId, through putAllFieldValues.
        putAllFieldValues(sink, model);
    }

    @SuppressWarnings("unchecked")
    public final void putAllFieldValues(ContentValues sink, MeasuringPeriod model) {
        // The id goes in first, then every other column. Whatever periodId holds is written, so
        // the values name a specific row.
        sink.put(MeasuringPeriodColumns.id.getCursorKey(), model.periodId);
        putFieldValues(sink, model);
    }


    @SuppressWarnings("unchecked")
    public final void bindFieldsToStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement binder, MeasuringPeriod model, int startBindIndex) {
        if (model.measurement != null) {
            binder.bindLong(1 + startBindIndex, model.measurement.getLongValue("mId"));
        } else {
            binder.bindNull(1 + startBindIndex);
        }

        if (model.bssid != null) {
            binder.bindString(2 + startBindIndex, model.bssid);
        } else {
            binder.bindNull(2 + startBindIndex);
        }

        if (model.name != null) {
            binder.bindString(3 + startBindIndex, model.name);
        } else {
            binder.bindNull(3 + startBindIndex);
        }

        if (model.ssid != null) {
            binder.bindString(4 + startBindIndex, model.ssid);
        } else {
            binder.bindNull(4 + startBindIndex);
        }

        // Uses the same 1/0 encoding as putFieldValues, so the getInt(...) == 1 check on read gets
        // back the original value.
        binder.bindLong(5 + startBindIndex, model.fiveGhz ? 1L : 0L);

        if (model.channel != null) {
            binder.bindString(6 + startBindIndex, model.channel);
        } else {
            binder.bindNull(6 + startBindIndex);
        }

        binder.bindLong(7 + startBindIndex, model.timestampStart);

        binder.bindLong(8 + startBindIndex, model.timestampEnd);

        binder.bindDouble(9 + startBindIndex, model.maxBandwidth);

        binder.bindDouble(10 + startBindIndex, model.minBandwidth);

        binder.bindDouble(11 + startBindIndex, model.averageBandwidth);

        binder.bindDouble(12 + startBindIndex, model.maxDbm);

        binder.bindDouble(13 + startBindIndex, model.minDbm);

        binder.bindDouble(14 + startBindIndex, model.averageDbm);

        if (model.accessPointDeviceName != null) {
            binder.bindString(15 + startBindIndex, model.accessPointDeviceName);
        } else {
            binder.bindNull(15 + startBindIndex);
        }

        if (model.accessPointFriendlyName != null) {
            binder.bindString(16 + startBindIndex, model.accessPointFriendlyName);
        } else {
            binder.bindNull(16 + startBindIndex);
        }

        // Max and min link speed are bound as integers and the average as a double, matching the
        // INTEGER and REAL column types.
        binder.bindLong(17 + startBindIndex, model.maxLinkSpeed);

        binder.bindLong(18 + startBindIndex, model.minLinkSpeed);

        binder.bindDouble(19 + startBindIndex, model.averageLinkSpeed);
    }

    @Override
    public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement binder, MeasuringPeriod model, int startBindIndex) {
        bindFieldsToStatement(binder, model, startBindIndex);
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `MeasuringPeriod`(`mMeasurement_mId`,`bssid`,`maca`,`ssid`,`is_5ghz`,`channel`,`timestamp_start`,`timestamp_end`,`max_bandwidth`,`min_bandwidth`,`avg_bandwidth`,`max_dbm`,`min_dbm`,`avg_dbm`,`ap_device_name`,`ap_friendly_name`,`max_linkspeed`,`min_linkspeed`,`avg_linkspeed`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // This variant lists mId first and has twenty placeholders, so its columns 2 through 20
        // follow the order bindFieldsToStatement uses.
        return "INSERT INTO `MeasuringPeriod`(`mId`,`mMeasurement_mId`,`bssid`,`maca`,`ssid`,`is_5ghz`,`channel`,`timestamp_start`,`timestamp_end`,`max_bandwidth`,`min_bandwidth`,`avg_bandwidth`,`max_dbm`,`min_dbm`,`avg_dbm`,`ap_device_name`,`ap_friendly_name`,`max_linkspeed`,`min_linkspeed`,`avg_linkspeed`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // The referenced table name is resolved at runtime through FlowManager, so Measurement
        // must be known to DBFlow when this runs. When SQLite enforces foreign keys, the cascade
        // clauses delete or re-key periods when their Measurement row is deleted or its mId
        // changes.
        return "CREATE TABLE IF NOT EXISTS `MeasuringPeriod`(`mId` INTEGER PRIMARY KEY AUTOINCREMENT,`mMeasurement_mId` INTEGER,`bssid` TEXT,`maca` TEXT,`ssid` TEXT,`is_5ghz` INTEGER,`channel` TEXT,`timestamp_start` INTEGER,`timestamp_end` INTEGER,`max_bandwidth` REAL,`min_bandwidth` REAL,`avg_bandwidth` REAL,`max_dbm` REAL,`min_dbm` REAL,`avg_dbm` REAL,`ap_device_name` TEXT,`ap_friendly_name` TEXT,`max_linkspeed` INTEGER,`min_linkspeed` INTEGER,`avg_linkspeed` REAL, FOREIGN KEY(`mMeasurement_mId`) REFERENCES " + FlowManager.getTableName(Measurement.class) + "(`mId`) ON UPDATE CASCADE ON DELETE CASCADE);";
    }

    @Override
    public final void updateAutoIncrement(MeasuringPeriod model, Number id) {
        setAutoIncrementId(model, id);
    }


    /**
     * Fills every column-backed field except measurement. A column that is missing from the cursor
     * (getColumnIndex returns -1) or holds NULL resets the field to 0, false or null, so a partial
     * projection still gives a fully set model.
     */
    public final void readFieldsFromCursor(Cursor cursor, MeasuringPeriod model) {
        int index;
        index = cursor.getColumnIndex("mId");
        if (index != -1 && !cursor.isNull(index)) {
            model.periodId = cursor.getLong(index);
        } else {
            model.periodId = 0;
        }

        // Unlike readMeasurementRelation, an absent or NULL column leaves model.measurement
        // unchanged here.
        index = cursor.getColumnIndex("mMeasurement_mId");
        if (index != -1 && !cursor.isNull(index)) {
            model.measurement = new com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer<>(Measurement.class);
            model.measurement.put("mId", cursor.getLong(index));
        }

        index = cursor.getColumnIndex("bssid");
        if (index != -1 && !cursor.isNull(index)) {
            model.bssid = cursor.getString(index);
        } else {
            model.bssid = null;
        }

        index = cursor.getColumnIndex("maca");
        if (index != -1 && !cursor.isNull(index)) {
            model.name = cursor.getString(index);
        } else {
            model.name = null;
        }

        index = cursor.getColumnIndex("ssid");
        if (index != -1 && !cursor.isNull(index)) {
            model.ssid = cursor.getString(index);
        } else {
            model.ssid = null;
        }

        index = cursor.getColumnIndex("is_5ghz");
        if (index != -1 && !cursor.isNull(index)) {
            // Only the exact value 1 reads as true; any other stored integer, such as 2, reads as
            // false.
            model.fiveGhz = cursor.getInt(index) == 1;
        } else {
            model.fiveGhz = false;
        }

        index = cursor.getColumnIndex("channel");
        if (index != -1 && !cursor.isNull(index)) {
            model.channel = cursor.getString(index);
        } else {
            model.channel = null;
        }

        index = cursor.getColumnIndex("timestamp_start");
        if (index != -1 && !cursor.isNull(index)) {
            model.timestampStart = cursor.getLong(index);
        } else {
            model.timestampStart = 0;
        }

        index = cursor.getColumnIndex("timestamp_end");
        if (index != -1 && !cursor.isNull(index)) {
            model.timestampEnd = cursor.getLong(index);
        } else {
            model.timestampEnd = 0;
        }

        index = cursor.getColumnIndex("max_bandwidth");
        if (index != -1 && !cursor.isNull(index)) {
            // Read with getFloat, so the REAL value comes back at float precision even though it
            // was bound with bindDouble.
            model.maxBandwidth = cursor.getFloat(index);
        } else {
            model.maxBandwidth = 0;
        }

        index = cursor.getColumnIndex("min_bandwidth");
        if (index != -1 && !cursor.isNull(index)) {
            model.minBandwidth = cursor.getFloat(index);
        } else {
            model.minBandwidth = 0;
        }

        index = cursor.getColumnIndex("avg_bandwidth");
        if (index != -1 && !cursor.isNull(index)) {
            model.averageBandwidth = cursor.getFloat(index);
        } else {
            model.averageBandwidth = 0;
        }

        index = cursor.getColumnIndex("max_dbm");
        if (index != -1 && !cursor.isNull(index)) {
            model.maxDbm = cursor.getFloat(index);
        } else {
            model.maxDbm = 0;
        }

        index = cursor.getColumnIndex("min_dbm");
        if (index != -1 && !cursor.isNull(index)) {
            model.minDbm = cursor.getFloat(index);
        } else {
            model.minDbm = 0;
        }

        index = cursor.getColumnIndex("avg_dbm");
        if (index != -1 && !cursor.isNull(index)) {
            model.averageDbm = cursor.getFloat(index);
        } else {
            model.averageDbm = 0;
        }

        index = cursor.getColumnIndex("ap_device_name");
        if (index != -1 && !cursor.isNull(index)) {
            model.accessPointDeviceName = cursor.getString(index);
        } else {
            model.accessPointDeviceName = null;
        }

        index = cursor.getColumnIndex("ap_friendly_name");
        if (index != -1 && !cursor.isNull(index)) {
            model.accessPointFriendlyName = cursor.getString(index);
        } else {
            model.accessPointFriendlyName = null;
        }

        index = cursor.getColumnIndex("max_linkspeed");
        if (index != -1 && !cursor.isNull(index)) {
            // Max and min link speed are read as int, matching the bindLong used when they are
            // written.
            model.maxLinkSpeed = cursor.getInt(index);
        } else {
            model.maxLinkSpeed = 0;
        }

        index = cursor.getColumnIndex("min_linkspeed");
        if (index != -1 && !cursor.isNull(index)) {
            model.minLinkSpeed = cursor.getInt(index);
        } else {
            model.minLinkSpeed = 0;
        }

        index = cursor.getColumnIndex("avg_linkspeed");
        if (index != -1 && !cursor.isNull(index)) {
            // The average link speed is the only link-speed column read as a float, matching its
            // REAL type.
            model.averageLinkSpeed = cursor.getFloat(index);
        } else {
            model.averageLinkSpeed = 0;
        }
    }


    @Override
    public final boolean exists(MeasuringPeriod model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
        // A periodId of zero or less counts as never saved, and the method returns false without
        // querying. Otherwise a COUNT of rows that match the id condition decides: periodId 5 with
        // one matching row gives a count of 1 and true.
        return model.periodId > 0 && new Select(Method.count(new com.raizlabs.android.dbflow.sql.language.property.IProperty[]{})).from(MeasuringPeriod.class).a(new SQLCondition[]{buildIdCondition(model)}).count(wrapper) > 0;
    }


    @Override
    public final com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(MeasuringPeriod model) {
        return buildIdCondition(model);
    }

    /**
     * Matches on the mId column only. exists uses this, and getPrimaryConditionClause returns it
     * so the superclass can target this row.
     */
    public final com.raizlabs.android.dbflow.sql.language.ConditionGroup buildIdCondition(MeasuringPeriod model) {
        com.raizlabs.android.dbflow.sql.language.ConditionGroup clause = com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause();
        clause.and(MeasuringPeriodColumns.id.eq(model.periodId));
        return clause;
    }

    @Override
    public final void loadFromCursor(Cursor cursor, MeasuringPeriod model) {
        readFieldsFromCursor(cursor, model);
    }

    @Override
    public final void reloadRelationships(MeasuringPeriod model, Cursor cursor) {
        // Only the Measurement link is refreshed; every other field keeps its value.
        readMeasurementRelation(model, cursor);
    }


    @Override
    public final void delete(MeasuringPeriod model) {
        deleteWithRelations(model);
    }

    @Override
    public final void delete(MeasuringPeriod model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
        deleteWithRelations(model, wrapper);
    }


    @SuppressWarnings("unchecked")
    public final void deleteWithRelations(MeasuringPeriod model) {
        if (model.loadMeasuringSamples() != null) {
            for (com.raizlabs.android.dbflow.structure.BaseModel adapter : model.loadMeasuringSamples()) {
                adapter.delete();
            }
        }
        model.measuringSamples = null;

        getModelCache().removeModel(getCachingId(model));
        super.delete(model);
    }

    @SuppressWarnings("unchecked")
    public final void deleteWithRelations(MeasuringPeriod model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
        if (model.loadMeasuringSamples() != null) {
            for (com.raizlabs.android.dbflow.structure.BaseModel adapter : model.loadMeasuringSamples()) {
                adapter.delete(wrapper);
            }
        }
        model.measuringSamples = null;

        getModelCache().removeModel(getCachingId(model));
        super.delete(model, wrapper);
    }

    @Override
    public final void save(MeasuringPeriod model) {
        saveWithCache(model);
    }

    public final void saveWithCache(MeasuringPeriod model) {
        // The cache key is read after super.save, once any id produced by an insert has been
        // written to periodId through updateAutoIncrement; reading it earlier would use the id
        // from before the insert.
        super.save(model);
        getModelCache().addModel(getCachingId(model), model);
    }

    @Override
    public final void insert(MeasuringPeriod model) {
        insertWithCache(model);
    }

    public final void insertWithCache(MeasuringPeriod model) {
        // Same order as saveWithCache: the row is written first, then the model is cached under
        // the periodId that results.
        super.insert(model);
        getModelCache().addModel(getCachingId(model), model);
    }

    @Override
    public final void update(MeasuringPeriod model) {
        updateWithCache(model);
    }

    public final void updateWithCache(MeasuringPeriod model) {
        // An update does not change periodId, so this adds the instance again under the same key
        // it already had.
        super.update(model);
        getModelCache().addModel(getCachingId(model), model);
    }

    @Override
    public final void save(MeasuringPeriod model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
        saveWithCache(model, wrapper);
    }

    public final void saveWithCache(MeasuringPeriod model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
        // The wrapper overloads mirror the ones above; only the database write goes through the
        // given wrapper, and the cache step is the same.
        super.save(model, wrapper);
        getModelCache().addModel(getCachingId(model), model);
    }

    @Override
    public final void insert(MeasuringPeriod model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
        insertWithCache(model, wrapper);
    }

    public final void insertWithCache(MeasuringPeriod model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
        // Caches after the insert, as in insertWithCache without a wrapper, so the generated id is
        // the key.
        super.insert(model, wrapper);
        getModelCache().addModel(getCachingId(model), model);
    }

    @Override
    public final void update(MeasuringPeriod model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
        updateWithCache(model, wrapper);
    }

    public final void updateWithCache(MeasuringPeriod model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
        // Caches after the update under the unchanged periodId, as in the overload without a
        // wrapper.
        super.update(model, wrapper);
        getModelCache().addModel(getCachingId(model), model);
    }

}
