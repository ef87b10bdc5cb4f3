/*
 * Maps MeasuringSample objects to and from rows of the MeasuringSample SQLite table for the DBFlow
 * ORM, which calls these overrides to create the table, bind values, read rows back and test
 * whether a row exists. Column names and typed properties come from MeasuringSampleProperties, so
 * both files must agree on the eight columns. mId is an autoincrement primary key: the plain
 * insert leaves it out and the new key is written back through updateAutoIncrement, while the
 * compiled statement and the content values include it. A sample refers to its period by the
 * parent's mId, with cascading update and delete.
 */
package de.zalriza.android.wlanapp.measurewifi.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class MeasuringSampleAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter<MeasuringSample> {

  public MeasuringSampleAdapter(com.raizlabs.android.dbflow.config.DatabaseHolder holder, com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<MeasuringSample> getModelClass() {
    return MeasuringSample.class;
  }

  @Override
  public final String getTableName() {
    return "`MeasuringSample`";
  }

  /**
   * Receives the row ID that SQLite assigned after an insert; a null id would throw
   * NullPointerException on longValue().
   */
  @Override
  public final void updateAutoIncrement(MeasuringSample model, Number id) {
    model.id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(MeasuringSample model) {
    return model.id;
  }

  /**
   * The column name is returned without backticks, unlike the quoted table name above.
   */
  @Override
  public final String getAutoIncrementingColumnName() {
    return "mId";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return MeasuringSampleProperties.getAllColumns();
  }

  /**
   * Fills every column except mId, keyed by the quoted cursor keys, and is reused by
   * bindToContentValues once that method has added the key. A missing period or name becomes SQL
   * NULL. The foreign key value is the parent's "mId" read from the measuringPeriod container.
   * disconnected is stored as 1 or 0 because SQLite has no boolean type.
   */
  public final void bindToInsertValues(ContentValues values, MeasuringSample model) {
    if (model.measuringPeriod != null) {
      values.put(MeasuringSampleProperties.periodIdProperty.getCursorKey(), model.measuringPeriod.getLongValue("mId"));
    } else {
      values.putNull("`mMeasuringPeriod_mId`");
    }
    if (model.name != null) {
      values.put(MeasuringSampleProperties.nameProperty.getCursorKey(), model.name);
    } else {
      values.putNull(MeasuringSampleProperties.nameProperty.getCursorKey());
    }
    values.put(MeasuringSampleProperties.timestampProperty.getCursorKey(), model.timestamp);
    values.put(MeasuringSampleProperties.bandwidthProperty.getCursorKey(), model.bandwidthMbitPerSec);
    values.put(MeasuringSampleProperties.dbmProperty.getCursorKey(), model.dbm);
    values.put(MeasuringSampleProperties.linkSpeedProperty.getCursorKey(), model.linkSpeed);
    values.put(MeasuringSampleProperties.disconnectedProperty.getCursorKey(), model.disconnected ? 1 : 0);
  }

  /**
   * Puts mId first so that, together with bindToInsertValues, all eight columns including the key
   * are bound.
   */
  @Override
  public final void bindToContentValues(ContentValues values, MeasuringSample model) {
    values.put(MeasuringSampleProperties.idProperty.getCursorKey(), model.id);
    bindToInsertValues(values, model);
  }

  /**
   * Binds the seven non-key columns at start+1 through start+7, in the column order of
   * getInsertStatementQuery. With start 0 the period id goes to placeholder 1, the name to 2 and
   * disconnected to 7. Nulls are bound explicitly so a reused statement keeps no value from an
   * earlier row.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, MeasuringSample model, int start) {
    if (model.measuringPeriod != null) {
      statement.bindLong(start + 1, model.measuringPeriod.getLongValue("mId"));
    } else {
      statement.bindNull(start + 1);
    }
    if (model.name != null) {
      statement.bindString(start + 2, model.name);
    } else {
      statement.bindNull(start + 2);
    }
    statement.bindLong(start + 3, model.timestamp);
    statement.bindDouble(start + 4, model.bandwidthMbitPerSec);
    statement.bindLong(start + 5, model.dbm);
    statement.bindLong(start + 6, model.linkSpeed);
    statement.bindLong(start + 7, model.disconnected ? 1L : 0L);
  }

  @Override
  public final String getInsertStatementQuery() {
    // mId is left out so SQLite assigns the next autoincrement key; the seven placeholders line up
    // with bindToInsertStatement.
    return "INSERT INTO `MeasuringSample`(`mMeasuringPeriod_mId`,`name`,`timestamp`,`bandwidth`,`dbm`,`link_speed`,`is_disconnected`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Same insert with mId as the first of eight placeholders, for when the key is supplied
    // explicitly.
    return "INSERT INTO `MeasuringSample`(`mId`,`mMeasuringPeriod_mId`,`name`,`timestamp`,`bandwidth`,`dbm`,`link_speed`,`is_disconnected`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // The parent table name is resolved at runtime through FlowManager. With the cascade rules,
    // deleting a period row deletes its samples, and a changed parent key is copied into them.
    return "CREATE TABLE IF NOT EXISTS `MeasuringSample`(`mId` INTEGER PRIMARY KEY AUTOINCREMENT,`mMeasuringPeriod_mId` INTEGER,`name` TEXT,`timestamp` INTEGER,`bandwidth` REAL,`dbm` INTEGER,`link_speed` INTEGER,`is_disconnected` INTEGER, FOREIGN KEY(`mMeasuringPeriod_mId`) REFERENCES " + FlowManager.getTableName(MeasuringPeriod.class) + "(`mId`) ON UPDATE CASCADE ON DELETE CASCADE);";
  }

  /**
   * Looks up each column by its unquoted name, so a cursor that lacks some columns can still be
   * read. A missing or NULL column resets the field to 0, false or null, except the period, which
   * keeps its old value in that case. bandwidth is read as a float from a REAL column, and
   * disconnected is true only when the stored value is exactly 1.
   */
  @Override
  public final void loadFromCursor(Cursor cursor, MeasuringSample model) {
    int index_id = cursor.getColumnIndex("mId");
    if (index_id != -1 && !cursor.isNull(index_id)) {
      model.id = cursor.getLong(index_id);
    } else {
      model.id = 0;
    }
    int index_measuringPeriod = cursor.getColumnIndex("mMeasuringPeriod_mId");
    if (index_measuringPeriod != -1 && !cursor.isNull(index_measuringPeriod)) {
      // The container holds only the parent's key and no other period fields.
      com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer periodContainer = new com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer<>(MeasuringPeriod.class);
      periodContainer.put("mId", cursor.getLong(index_measuringPeriod));
      model.measuringPeriod = periodContainer;
    }
    int index_name = cursor.getColumnIndex("name");
    if (index_name != -1 && !cursor.isNull(index_name)) {
      model.name = cursor.getString(index_name);
    } else {
      model.name = null;
    }
    int index_timestamp = cursor.getColumnIndex("timestamp");
    if (index_timestamp != -1 && !cursor.isNull(index_timestamp)) {
      model.timestamp = cursor.getLong(index_timestamp);
    } else {
      model.timestamp = 0;
    }
    int index_bandwidthMbitPerSec = cursor.getColumnIndex("bandwidth");
    if (index_bandwidthMbitPerSec != -1 && !cursor.isNull(index_bandwidthMbitPerSec)) {
      model.bandwidthMbitPerSec = cursor.getFloat(index_bandwidthMbitPerSec);
    } else {
      model.bandwidthMbitPerSec = 0;
    }
    int index_dbm = cursor.getColumnIndex("dbm");
    if (index_dbm != -1 && !cursor.isNull(index_dbm)) {
      model.dbm = cursor.getInt(index_dbm);
    } else {
      model.dbm = 0;
    }
    int index_linkSpeed = cursor.getColumnIndex("link_speed");
    if (index_linkSpeed != -1 && !cursor.isNull(index_linkSpeed)) {
      model.linkSpeed = cursor.getInt(index_linkSpeed);
    } else {
      model.linkSpeed = 0;
    }
    int index_disconnected = cursor.getColumnIndex("is_disconnected");
    if (index_disconnected != -1 && !cursor.isNull(index_disconnected)) {
      model.disconnected = cursor.getInt(index_disconnected) == 1;
    } else {
      model.disconnected = false;
    }
  }

  /**
   * A model with an id of 0 or less counts as unsaved and returns false without a query; otherwise
   * it counts the rows that match the primary-key clause.
   */
  @Override
  public final boolean exists(MeasuringSample model, DatabaseWrapper databaseStatement) {
    return model.id > 0
        && new Select(Method.count(new IProperty[0]))
        .from(MeasuringSample.class)
        .a(new SQLCondition[]{getPrimaryConditionClause(model)})
        .count(databaseStatement) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(MeasuringSample model) {
    // The clause is a single condition, mId = model.id, which exists uses for its count query.
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(MeasuringSampleProperties.idProperty.eq(model.id));
    return clause;
  }

  @Override
  public final MeasuringSample newInstance() {
    return new MeasuringSample();
  }

  /**
   * Delegates to the name lookup in MeasuringSampleProperties, which throws
   * IllegalArgumentException for an unknown column.
   */
  @Override
  public final BaseProperty getProperty(String name) {
    return MeasuringSampleProperties.getColumnByName(name);
  }
}
