/*
 * Maps CertificateFingerprint objects onto the CertificateFingerprint SQLite table for DBFlow. It
 * creates the table, binds model fields to insert statements and ContentValues, reads cursor rows
 * back into a model, and checks whether a row exists. Column names come from
 * CertificateFingerprintColumns, and rowId is kept in the column mId, which is also the
 * auto-increment key.
 */
package de.zalriza.android.wlanapp.ssl;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * DBFlow model adapter of the {@link CertificateFingerprint} table.
 */
public final class CertificateFingerprintAdapter extends ModelAdapter<CertificateFingerprint> {
  /**
   * Creates an instance of adapter for {@link CertificateFingerprint}
   */
  public CertificateFingerprintAdapter(com.raizlabs.android.dbflow.config.DatabaseHolder databaseHolder,
      com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<CertificateFingerprint> getModelClass() {
    return CertificateFingerprint.class;
  }

  @Override
  public final String getTableName() {
    return "`CertificateFingerprint`";
  }

  /**
   * Called after an insert with the id the database gave the row, so the model's rowId matches its
   * row and later updates and existence checks find it.
   */
  @Override
  public final void updateAutoIncrement(CertificateFingerprint model, Number id) {
    model.rowId = id.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(CertificateFingerprint model) {
    return model.rowId;
  }

  /**
   * The column is named mId although the field is rowId; every query string and column property in
   * this adapter uses mId.
   */
  @Override
  public final String getAutoIncrementingColumnName() {
    return "mId";
  }

  @Override
  public final com.raizlabs.android.dbflow.sql.language.property.IProperty[] getAllColumnProperties() {
    return CertificateFingerprintColumns.getAllColumns();
  }

  /**
   * Writes only the two fingerprint columns; a null field is written as SQL NULL, so a stale value
   * is cleared instead of kept.
   */
  public final void putColumnValues(ContentValues contentValues, CertificateFingerprint model) {
    if (model.certificateFingerprint != null) {
       contentValues.put(CertificateFingerprintColumns.CERTIFICATE_FINGERPRINT_COLUMN.getCursorKey(), model.certificateFingerprint);
    } else {
       contentValues.putNull(CertificateFingerprintColumns.CERTIFICATE_FINGERPRINT_COLUMN.getCursorKey());
    }

    if (model.publicKeyFingerprint != null) {
       contentValues.put(CertificateFingerprintColumns.PUBLIC_KEY_FINGERPRINT_COLUMN.getCursorKey(), model.publicKeyFingerprint);
    } else {
       contentValues.putNull(CertificateFingerprintColumns.PUBLIC_KEY_FINGERPRINT_COLUMN.getCursorKey());
    }

  }

  /**
   * Unlike putColumnValues, this also writes the id, so the ContentValues name one row by primary
   * key.
   */
  @Override
  public final void bindToContentValues(ContentValues contentValues, CertificateFingerprint model) {
    contentValues.put(CertificateFingerprintColumns.ID_COLUMN.getCursorKey(), model.rowId);

    putColumnValues(contentValues, model);
  }

  /**
   * The positions are start + 1 and start + 2 because getInsertStatementQuery lists only the two
   * fingerprint columns; mId is left out so the database assigns the next auto-increment value.
   */
  @Override
  public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, CertificateFingerprint model, int start) {

    if (model.certificateFingerprint != null) {
      statement.bindString(start + 1, model.certificateFingerprint);
    } else {
      statement.bindNull(start + 1);
    }

    if (model.publicKeyFingerprint != null) {
      statement.bindString(start + 2, model.publicKeyFingerprint);
    } else {
      statement.bindNull(start + 2);
    }

  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `CertificateFingerprint`(`certificate_fingerprint`,`public_key_fingerprint`) VALUES (?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // The compiled insert includes mId as its first placeholder and so needs three bound values,
    // one more than the plain insert.
    return "INSERT INTO `CertificateFingerprint`(`mId`,`certificate_fingerprint`,`public_key_fingerprint`) VALUES (?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // The column order here, mId and then the two text columns, is also the order of
    // getAllColumns.
    return "CREATE TABLE IF NOT EXISTS `CertificateFingerprint`(`mId` INTEGER PRIMARY KEY AUTOINCREMENT,`certificate_fingerprint` TEXT,`public_key_fingerprint` TEXT);";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, CertificateFingerprint model) {
    // A column missing from the cursor or holding NULL resets the field, to 0 for rowId and to
    // null for the strings, so a reused model keeps no earlier values.
    int index_rowId = cursor.getColumnIndex("mId");
    if(index_rowId != -1 && !cursor.isNull(index_rowId)) {
      model.rowId = cursor.getInt(index_rowId);
    } else {
      model.rowId = 0;
    }
    int index_certificateFingerprint = cursor.getColumnIndex("certificate_fingerprint");
    if(index_certificateFingerprint != -1 && !cursor.isNull(index_certificateFingerprint)) {
      model.certificateFingerprint = cursor.getString(index_certificateFingerprint);
    } else {
      model.certificateFingerprint = null;
    }
    int index_publicKeyFingerprint = cursor.getColumnIndex("public_key_fingerprint");
    if(index_publicKeyFingerprint != -1 && !cursor.isNull(index_publicKeyFingerprint)) {
      model.publicKeyFingerprint = cursor.getString(index_publicKeyFingerprint);
    } else {
      model.publicKeyFingerprint = null;
    }
  }

  /**
   * A rowId of 0 or less returns false before any query runs; otherwise the row exists when a
   * COUNT with a primary key condition, for example mId = 5, returns more than zero.
   */
  @Override
  public final boolean exists(CertificateFingerprint model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
    return model.rowId > 0 && new Select(Method.count(new com.raizlabs.android.dbflow.sql.language.property.IProperty[0]))
        .from(CertificateFingerprint.class).a(new SQLCondition[]{getPrimaryConditionClause(model)}).count(wrapper) > 0L;
  }

  /**
   * The condition matches on mId alone, so updates and deletes reach a row only by its id.
   */
  @Override
  public final com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(CertificateFingerprint model) {
    com.raizlabs.android.dbflow.sql.language.ConditionGroup clause = com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause();
    clause.and(CertificateFingerprintColumns.ID_COLUMN.is(model.rowId));
    return clause;
  }

  @Override
  public final CertificateFingerprint newInstance() {
    return new CertificateFingerprint();
  }

  @Override
  public final com.raizlabs.android.dbflow.sql.language.property.BaseProperty getProperty(String columnName) {
    return CertificateFingerprintColumns.getColumnByName(columnName);
  }

}
