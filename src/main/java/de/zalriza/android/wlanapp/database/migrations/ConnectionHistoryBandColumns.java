/*
 * Adds two TEXT columns, band and channel, to the ConnectionHistoryEntry model, each through
 * addColumn after super.runMigration() has run.
 */
package de.zalriza.android.wlanapp.database.migrations;

import de.zalriza.android.wlanapp.database.migrations2.BaseMigration;
import de.zalriza.android.wlanapp.models.ConnectionHistoryEntry;

@SuppressWarnings("unused")
public class ConnectionHistoryBandColumns extends BaseMigration<ConnectionHistoryEntry> {

    /**
     * Takes no arguments and always targets ConnectionHistoryEntry.
     */
    public ConnectionHistoryBandColumns() {
        super(ConnectionHistoryEntry.class);
    }

    @Override
    public void runMigration() {
        super.runMigration();

        addColumn(com.raizlabs.android.dbflow.sql.SQLiteType.TEXT, "band");
        // Channel is declared TEXT here, not as a number.
        addColumn(com.raizlabs.android.dbflow.sql.SQLiteType.TEXT, "channel");
    }
}
