/*
 * Maps ConnectionHistoryEntry objects to and from rows of the ConnectionHistoryEntry SQLite table
 * for DBFlow's ModelAdapter. Writes go through either ContentValues or a prepared
 * DatabaseStatement. Both paths bind the same eight data columns in the same order, store the
 * connect state as its enum constant name, and write null object fields as SQL NULL. The mId key
 * is left out of plain inserts so the database assigns it, and the new key comes back through
 * updateAutoIncrement. Reads rebuild an entry with loadFromCursor, and exists checks the key
 * against the table.
 */
package de.zalriza.android.wlanapp.models;

import android.content.ContentValues;
import android.database.Cursor;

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

public final class ConnectionHistoryEntry_Adapter extends ModelAdapter<ConnectionHistoryEntry> {
    public ConnectionHistoryEntry_Adapter(DatabaseHolder databaseDefinition_Holder, DatabaseDefinition managerDbFlow5) {
        super(managerDbFlow5);
    }

    @Override
    public final Class<ConnectionHistoryEntry> getModelClass() {
        return ConnectionHistoryEntry.class;
    }

    @Override
    public final String getTableName() {
        return "`ConnectionHistoryEntry`";
    }

    @Override
    public final void updateAutoIncrement(ConnectionHistoryEntry connectionHistoryEntry, Number number) {
        // Receives the key generated for a newly inserted row and stores it through intValue, so
        // later key-based calls such as exists and getPrimaryConditionClause see the saved row.
        connectionHistoryEntry.mId = number.intValue();
    }

    @Override
    public final Number getAutoIncrementingId(ConnectionHistoryEntry connectionHistoryEntry) {
        return connectionHistoryEntry.mId;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        // Names the column that getInsertStatementQuery omits, which tells DBFlow which value the
        // database fills in and must be copied back with updateAutoIncrement.
        return "mId";
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.language.property.IProperty[] getAllColumnProperties() {
        return ConnectionHistoryEntry_Table.getAllColumnProperties();
    }

    /**
     * Fills every column except mId, so an insert built from these values lets AUTOINCREMENT pick
     * the key. The timestamp and connection time are primitives and are always written, while each
     * object field falls back to putNull when it is null.
     */
    @Override
    public final void bindToInsertValues(ContentValues contentValues, ConnectionHistoryEntry connectionHistoryEntry) {
        contentValues.put(ConnectionHistoryEntry_Table.date.getCursorKey(), Long.valueOf(connectionHistoryEntry.mTimestamp));
        // The enum is stored as the text of its constant's name(), and loadFromCursor turns that
        // text back into a constant with valueOf; a null state becomes SQL NULL.
        String str = null;
        if (connectionHistoryEntry.mConnectState != null) {
            str = connectionHistoryEntry.mConnectState.name();
        }
        if (str != null) {
            contentValues.put(ConnectionHistoryEntry_Table.connect_state.getCursorKey(), str);
        } else {
            contentValues.putNull(ConnectionHistoryEntry_Table.connect_state.getCursorKey());
        }
        if (connectionHistoryEntry.mSsid != null) {
            contentValues.put(ConnectionHistoryEntry_Table.ssid.getCursorKey(), connectionHistoryEntry.mSsid);
        } else {
            contentValues.putNull(ConnectionHistoryEntry_Table.ssid.getCursorKey());
        }
        if (connectionHistoryEntry.mBssid != null) {
            contentValues.put(ConnectionHistoryEntry_Table.bssid.getCursorKey(), connectionHistoryEntry.mBssid);
        } else {
            contentValues.putNull(ConnectionHistoryEntry_Table.bssid.getCursorKey());
        }
        if (connectionHistoryEntry.mDbm != null) {
            contentValues.put(ConnectionHistoryEntry_Table.dbm.getCursorKey(), connectionHistoryEntry.mDbm);
        } else {
            contentValues.putNull(ConnectionHistoryEntry_Table.dbm.getCursorKey());
        }
        if (connectionHistoryEntry.mChannel != null) {
            contentValues.put(ConnectionHistoryEntry_Table.channel.getCursorKey(), connectionHistoryEntry.mChannel);
        } else {
            contentValues.putNull(ConnectionHistoryEntry_Table.channel.getCursorKey());
        }
        if (connectionHistoryEntry.mBand != null) {
            contentValues.put(ConnectionHistoryEntry_Table.band.getCursorKey(), connectionHistoryEntry.mBand);
        } else {
            contentValues.putNull(ConnectionHistoryEntry_Table.band.getCursorKey());
        }
        contentValues.put(ConnectionHistoryEntry_Table.connection_time.getCursorKey(), Long.valueOf(connectionHistoryEntry.mConnectionTime));
    }

    /**
     * Builds the full column set by putting mId first and then reusing bindToInsertValues, so the
     * two methods always agree on the eight data columns.
     */
    @Override
    public final void bindToContentValues(ContentValues contentValues, ConnectionHistoryEntry connectionHistoryEntry) {
        contentValues.put(ConnectionHistoryEntry_Table.mId.getCursorKey(), Integer.valueOf(connectionHistoryEntry.mId));
        bindToInsertValues(contentValues, connectionHistoryEntry);
    }

    /**
     * The offset i shifts every parameter index. With i = 0 the eight values go to placeholders 1
     * to 8 of getInsertStatementQuery; bindToStatement passes i = 1, so they land on 2 to 9, after
     * mId. Null object fields are bound with bindNull, so every placeholder gets a value.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, ConnectionHistoryEntry connectionHistoryEntry, int i) {
        statement.bindLong(i + 1, connectionHistoryEntry.mTimestamp);
        // Same name() conversion as in bindToInsertValues, so both write paths store identical
        // text for the state.
        String str = null;
        if (connectionHistoryEntry.mConnectState != null) {
            str = connectionHistoryEntry.mConnectState.name();
        }
        if (str != null) {
            statement.bindString(i + 2, str);
        } else {
            statement.bindNull(i + 2);
        }
        if (connectionHistoryEntry.mSsid != null) {
            statement.bindString(i + 3, connectionHistoryEntry.mSsid);
        } else {
            statement.bindNull(i + 3);
        }
        if (connectionHistoryEntry.mBssid != null) {
            statement.bindString(i + 4, connectionHistoryEntry.mBssid);
        } else {
            statement.bindNull(i + 4);
        }
        // dbm and channel are bound as strings, matching their TEXT columns in getCreationQuery.
        if (connectionHistoryEntry.mDbm != null) {
            statement.bindString(i + 5, connectionHistoryEntry.mDbm);
        } else {
            statement.bindNull(i + 5);
        }
        if (connectionHistoryEntry.mChannel != null) {
            statement.bindString(i + 6, connectionHistoryEntry.mChannel);
        } else {
            statement.bindNull(i + 6);
        }
        if (connectionHistoryEntry.mBand != null) {
            statement.bindString(i + 7, connectionHistoryEntry.mBand);
        } else {
            statement.bindNull(i + 7);
        }
        statement.bindLong(i + 8, connectionHistoryEntry.mConnectionTime);
    }

    /**
     * Binds mId to placeholder 1 of getCompiledStatementQuery and the eight data columns to 2
     * through 9. The order here must match that query's column list, or values would land in the
     * wrong columns.
     */
    public final void bindToStatement(DatabaseStatement statement, ConnectionHistoryEntry connectionHistoryEntry) {
        statement.bindLong(1, connectionHistoryEntry.mId);
        bindToInsertStatement(statement, connectionHistoryEntry, 1);
    }

    @Override
    public final String getInsertStatementQuery() {
        // Leaves out mId so the database assigns it. The column order must match the indexes
        // bindToInsertStatement uses with offset 0.
        return "INSERT INTO `ConnectionHistoryEntry`(`date`,`connect_state`,`ssid`,`bssid`,`dbm`,`channel`,`band`,`connection_time`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Same columns with mId first, matching the placeholder layout that bindToStatement binds.
        return "INSERT INTO `ConnectionHistoryEntry`(`mId`,`date`,`connect_state`,`ssid`,`bssid`,`dbm`,`channel`,`band`,`connection_time`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // mId is declared INTEGER PRIMARY KEY AUTOINCREMENT, which is what allows the plain insert
        // query to omit it.
        return "CREATE TABLE IF NOT EXISTS `ConnectionHistoryEntry`(`mId` INTEGER PRIMARY KEY AUTOINCREMENT,`date` INTEGER,`connect_state` null,`ssid` TEXT,`bssid` TEXT,`dbm` TEXT,`channel` TEXT,`band` TEXT,`connection_time` INTEGER);";
    }

    /**
     * Looks up each column by name rather than position, so a cursor that lacks some columns still
     * loads. A missing column (index -1) or an SQL NULL gives 0 for the numeric fields and null
     * for the object fields.
     */
    @Override
    public final void loadFromCursor(Cursor cursor, ConnectionHistoryEntry connectionHistoryEntry) {
        int columnIndex = cursor.getColumnIndex("mId");
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            connectionHistoryEntry.mId = cursor.getInt(columnIndex);
        } else {
            connectionHistoryEntry.mId = 0;
        }
        int columnIndex2 = cursor.getColumnIndex("date");
        if (columnIndex2 != -1 && !cursor.isNull(columnIndex2)) {
            connectionHistoryEntry.mTimestamp = cursor.getLong(columnIndex2);
        } else {
            connectionHistoryEntry.mTimestamp = 0;
        }
        int columnIndex3 = cursor.getColumnIndex("connect_state");
        if (columnIndex3 != -1 && !cursor.isNull(columnIndex3)) {
            // Enum.valueOf throws IllegalArgumentException if the stored text names no
            // ConnectState constant, so any text in this column must come from name().
            connectionHistoryEntry.mConnectState = ConnectionHistoryEntry.ConnectState.valueOf(cursor.getString(columnIndex3));
        } else {
            connectionHistoryEntry.mConnectState = null;
        }
        int columnIndex4 = cursor.getColumnIndex("ssid");
        if (columnIndex4 != -1 && !cursor.isNull(columnIndex4)) {
            connectionHistoryEntry.mSsid = cursor.getString(columnIndex4);
        } else {
            connectionHistoryEntry.mSsid = null;
        }
        int columnIndex5 = cursor.getColumnIndex("bssid");
        if (columnIndex5 != -1 && !cursor.isNull(columnIndex5)) {
            connectionHistoryEntry.mBssid = cursor.getString(columnIndex5);
        } else {
            connectionHistoryEntry.mBssid = null;
        }
        int columnIndex6 = cursor.getColumnIndex("dbm");
        if (columnIndex6 != -1 && !cursor.isNull(columnIndex6)) {
            connectionHistoryEntry.mDbm = cursor.getString(columnIndex6);
        } else {
            connectionHistoryEntry.mDbm = null;
        }
        int columnIndex7 = cursor.getColumnIndex("channel");
        if (columnIndex7 != -1 && !cursor.isNull(columnIndex7)) {
            connectionHistoryEntry.mChannel = cursor.getString(columnIndex7);
        } else {
            connectionHistoryEntry.mChannel = null;
        }
        int columnIndex8 = cursor.getColumnIndex("band");
        if (columnIndex8 != -1 && !cursor.isNull(columnIndex8)) {
            connectionHistoryEntry.mBand = cursor.getString(columnIndex8);
        } else {
            connectionHistoryEntry.mBand = null;
        }
        int columnIndex9 = cursor.getColumnIndex("connection_time");
        // The test is written the other way round from the other columns but gives the same
        // result: a missing column or NULL yields 0, otherwise the stored long is read.
        if (columnIndex9 == -1 || cursor.isNull(columnIndex9)) {
            connectionHistoryEntry.mConnectionTime = 0;
        } else {
            connectionHistoryEntry.mConnectionTime = cursor.getLong(columnIndex9);
        }
    }

    /**
     * Returns false without running a query when mId is 0 or less, such as the 0 that
     * loadFromCursor sets when the key is absent. Otherwise it counts rows matching
     * getPrimaryConditionClause and reports true when the count is above zero.
     */
    @Override
    public final boolean exists(ConnectionHistoryEntry connectionHistoryEntry, DatabaseWrapper wrapper) {
        return connectionHistoryEntry.mId > 0 && new Select(Method.count(new com.raizlabs.android.dbflow.sql.language.property.IProperty[0])).from(ConnectionHistoryEntry.class)
                .a(new SQLCondition[]{getPrimaryConditionClause(connectionHistoryEntry)}).count(wrapper) > 0;
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(ConnectionHistoryEntry connectionHistoryEntry) {
        // The clause matches on mId alone, the only primary key column in getCreationQuery.
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(ConnectionHistoryEntry_Table.mId.is(connectionHistoryEntry.mId));
        return clause;
    }

    @Override
    public final ConnectionHistoryEntry newInstance() {
        return new ConnectionHistoryEntry();
    }

    @Override
    public final BaseProperty getProperty(String str) {
        // Delegates to ConnectionHistoryEntry_Table.getProperty, which throws
        // IllegalArgumentException for a name outside this table's columns.
        return ConnectionHistoryEntry_Table.getProperty(str);
    }
}
