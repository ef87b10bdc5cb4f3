/*
 * DBFlow ModelAdapter that maps BoxInfo objects to and from the BoxInfo table. Values go out
 * through bindToInsertValues for ContentValues or bindToInsertStatement for the prepared INSERT.
 * Both use the column order mUdn, username, password, certificate_fingerprint, gateway, which the
 * insert query and BoxInfo_Table also follow. loadFromCursor reads the columns back by name. The
 * certificate fingerprint is stored as the rowId of a CertificateFingerprint row and resolved with
 * a separate query, and mUdn is the primary key behind exists and getPrimaryConditionClause.
 */
package de.zalriza.android.wlanapp.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import de.zalriza.android.wlanapp.ssl.CertificateFingerprint;
import de.zalriza.android.wlanapp.ssl.CertificateFingerprintColumns;

public final class BoxInfo_Adapter extends ModelAdapter<BoxInfo> {
    /**
     * The holder argument is not used; only the database definition is passed to the superclass.
     */
    public BoxInfo_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<BoxInfo> getModelClass() {
        return BoxInfo.class;
    }

    @Override
    public final String getTableName() {
        return "`BoxInfo`";
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.language.property.IProperty[] getAllColumnProperties() {
        return BoxInfo_Table.getAllColumnProperties();
    }

    /**
     * Null fields are written as explicit NULLs rather than left out, so a row written from these
     * values has that column cleared.
     */
    @Override
    public final void bindToInsertValues(ContentValues contentValues, BoxInfo model) {
        if (model.udn != null) {
            contentValues.put(BoxInfo_Table.mUdn.getCursorKey(), model.udn);
        } else {
            contentValues.putNull(BoxInfo_Table.mUdn.getCursorKey());
        }

        if (model.username != null) {
            contentValues.put(BoxInfo_Table.username.getCursorKey(), model.username);
        } else {
            contentValues.putNull(BoxInfo_Table.username.getCursorKey());
        }

        if (model.password != null) {
            contentValues.put(BoxInfo_Table.password.getCursorKey(), model.password);
        } else {
            contentValues.putNull(BoxInfo_Table.password.getCursorKey());
        }

        if (model.certificateFingerprint != null) {
            // Only the fingerprint's rowId is stored here as the foreign-key value; the
            // fingerprint row itself is not written by this adapter.
            contentValues.put(BoxInfo_Table.certificate_fingerprint.getCursorKey(), Integer.valueOf(model.certificateFingerprint.rowId));
        } else {
            contentValues.putNull("`certificate_fingerprint`");
        }

        if (model.gatewayMac != null) {
            contentValues.put(BoxInfo_Table.gateway.getCursorKey(), model.gatewayMac);
        } else {
            contentValues.putNull(BoxInfo_Table.gateway.getCursorKey());
        }
    }

    /**
     * Updates use exactly the insert mapping, including the primary key mUdn.
     */
    @Override
    public final void bindToContentValues(ContentValues contentValues, BoxInfo model) {
        bindToInsertValues(contentValues, model);
    }

    /**
     * Statement parameters are 1-based and shifted by start, so with start 0 udn binds to 1 and
     * gateway to 5, matching the five placeholders of the insert query.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, BoxInfo model, int start) {
        if (model.udn != null) {
            statement.bindString(1 + start, model.udn);
        } else {
            statement.bindNull(1 + start);
        }

        if (model.username != null) {
            statement.bindString(2 + start, model.username);
        } else {
            statement.bindNull(2 + start);
        }

        if (model.password != null) {
            statement.bindString(3 + start, model.password);
        } else {
            statement.bindNull(3 + start);
        }

        if (model.certificateFingerprint != null) {
            // Bound as a long from rowId, matching the INTEGER type of the column.
            statement.bindLong(start + 4, model.certificateFingerprint.rowId);
        } else {
            statement.bindNull(start + 4);
        }

        if (model.gatewayMac != null) {
            statement.bindString(start + 5, model.gatewayMac);
        } else {
            statement.bindNull(start + 5);
        }
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, BoxInfo model) {
        // Delegates with offset 0, so both statement paths bind the same five parameters in the
        // same order.
        bindToInsertStatement(statement, model, 0);
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `BoxInfo`(`mUdn`,`username`,`password`,`certificate_fingerprint`,`gateway`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `BoxInfo`(`mUdn`,`username`,`password`,`certificate_fingerprint`,`gateway`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // mUdn is the primary key, and certificate_fingerprint references the mId column of the
        // CertificateFingerprint table with no cascading on update or delete; that table's name is
        // looked up from FlowManager when the query is built.
        return "CREATE TABLE IF NOT EXISTS `BoxInfo`(`mUdn` TEXT,`username` TEXT,`password` TEXT,`certificate_fingerprint` INTEGER,`gateway` TEXT, PRIMARY KEY(`mUdn`), FOREIGN KEY(`certificate_fingerprint`) REFERENCES "+ FlowManager.getTableName(CertificateFingerprint.class)+"(`mId`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
    }

    @Override
    public final void loadFromCursor(Cursor cursor, BoxInfo model) {
        int index_udn = cursor.getColumnIndex("mUdn");
        // A column that is missing from the cursor (index -1) or holds NULL sets the field to
        // null, so a cursor with fewer columns clears the fields it lacks.
        if (index_udn != -1 && !cursor.isNull(index_udn)) {
            model.udn = cursor.getString(index_udn);
        } else {
            model.udn = null;
        }
        int index_username = cursor.getColumnIndex("username");
        if (index_username != -1 && !cursor.isNull(index_username)) {
            model.username = cursor.getString(index_username);
        } else {
            model.username = null;
        }
        int index_password = cursor.getColumnIndex("password");
        if (index_password != -1 && !cursor.isNull(index_password)) {
            model.password = cursor.getString(index_password);
        } else {
            model.password = null;
        }
        int index_certificateFingerprint = cursor.getColumnIndex("certificate_fingerprint");
        // Unlike the other columns, this branch has no else, so a NULL or absent key leaves the
        // model's current fingerprint untouched.
        if (index_certificateFingerprint != -1 && !cursor.isNull(index_certificateFingerprint)) {
            // Each loaded row with a fingerprint key costs one extra query that looks up the
            // CertificateFingerprint whose ID column equals the stored integer.
            model.certificateFingerprint = (CertificateFingerprint) new Select().from(CertificateFingerprint.class).where().a(CertificateFingerprintColumns.ID_COLUMN.is(cursor.getInt(index_certificateFingerprint))).querySingle();
        }
        int index_gatewayMac = cursor.getColumnIndex("gateway");
        if (index_gatewayMac != -1 && !cursor.isNull(index_gatewayMac)) {
            model.gatewayMac = cursor.getString(index_gatewayMac);
        } else {
            model.gatewayMac = null;
        }
    }

    @Override
    public final boolean exists(BoxInfo model, DatabaseWrapper wrapper) {
        // Counts the rows that match the primary-key clause; any count above zero means a box with
        // this UDN is already stored.
        return new Select(Method.count(new com.raizlabs.android.dbflow.sql.language.property.IProperty[0])).from(BoxInfo.class).a(new SQLCondition[]{getPrimaryConditionClause(model)}).count(wrapper) > 0L;
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(BoxInfo model) {
        ConditionGroup clause = ConditionGroup.clause();
        // Rows are identified by mUdn alone, so two BoxInfo objects with the same UDN address the
        // same row.
        clause.and(BoxInfo_Table.mUdn.eq(model.udn));
        return clause;
    }

    @Override
    public final BoxInfo newInstance() {
        return new BoxInfo();
    }

    @Override
    public final BaseProperty getProperty(String propertyString) {
        return BoxInfo_Table.getProperty(propertyString);
    }
}
