package de.zalriza.android.wlanapp.database.migrations;

import com.raizlabs.android.dbflow.e.d_2;

import de.zalriza.android.wlanapp.database.migrations2.BaseMigration;
import de.zalriza.android.wlanapp.models.ConnectionHistoryEntry;

/**
 * Adds INTEGER `connection_time` to ConnectionHistoryEntry; takes no arguments since the model
 * class is fixed.
 */
@SuppressWarnings("unused")
public class ConnectionHistoryTimeColumns extends BaseMigration<ConnectionHistoryEntry> {

    public ConnectionHistoryTimeColumns() {
        super(ConnectionHistoryEntry.class);
    }

    @Override
    public void runMigration() {
        super.runMigration();

        addColumn(d_2.INTEGER, "connection_time");
    }
}
