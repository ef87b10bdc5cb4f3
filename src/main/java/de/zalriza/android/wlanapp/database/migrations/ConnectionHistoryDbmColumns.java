/*
 * Adds a single dbm column to the ConnectionHistoryEntry model, running the base migration first.
 */
package de.zalriza.android.wlanapp.database.migrations;

import com.raizlabs.android.dbflow.sql.SQLiteType;

import de.zalriza.android.wlanapp.database.migrations2.BaseMigration;
import de.zalriza.android.wlanapp.models.ConnectionHistoryEntry;

@SuppressWarnings("unused")
public class ConnectionHistoryDbmColumns extends BaseMigration<ConnectionHistoryEntry> {

    public ConnectionHistoryDbmColumns() {
        super(ConnectionHistoryEntry.class);
    }

    @Override
    public void runMigration() {
        super.runMigration();

	    // The dbm value is declared TEXT rather than a numeric type.
	    addColumn(SQLiteType.TEXT, "dbm");
    }
}
