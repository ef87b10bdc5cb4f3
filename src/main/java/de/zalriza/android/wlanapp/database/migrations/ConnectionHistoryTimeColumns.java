/*
 * Adds an INTEGER column named connection_time to the ConnectionHistoryEntry model after the base
 * class's runMigration step.
 */
package de.zalriza.android.wlanapp.database.migrations;

import com.raizlabs.android.dbflow.sql.SQLiteType;

import de.zalriza.android.wlanapp.database.migrations2.BaseMigration;
import de.zalriza.android.wlanapp.models.ConnectionHistoryEntry;

@SuppressWarnings("unused")
public class ConnectionHistoryTimeColumns extends BaseMigration<ConnectionHistoryEntry> {

    /**
     * No-argument constructor; the model class is fixed to ConnectionHistoryEntry.
     */
    public ConnectionHistoryTimeColumns() {
        super(ConnectionHistoryEntry.class);
    }

    @Override
    public void runMigration() {
        super.runMigration();

        addColumn(SQLiteType.INTEGER, "connection_time");
    }
}
