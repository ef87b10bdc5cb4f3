/*
 * Adds the INTEGER column is_labor_update_available to the NetworkDevice model once the base
 * migration step has run.
 */
package de.zalriza.android.wlanapp.database.migrations;

import com.raizlabs.android.dbflow.sql.SQLiteType;

import de.zalriza.android.wlanapp.database.migrations2.BaseMigration;
import de.zalriza.android.wlanapp.models.NetworkDevice;

@SuppressWarnings("unused")
public class NetworkDeviceLaborUpdateColumns extends BaseMigration<NetworkDevice> {

    public NetworkDeviceLaborUpdateColumns() {
        super(NetworkDevice.class);
    }

    @Override
    public void runMigration() {
        super.runMigration();

        // SQLite has no boolean type, so this flag-like column is declared INTEGER.
        addColumn(SQLiteType.INTEGER, "is_labor_update_available");
    }
}
