/*
 * Adds last_update_check_timestamp as INTEGER and new_version as TEXT to the NetworkDevice model,
 * after the base class's runMigration.
 */
package de.zalriza.android.wlanapp.database.migrations;

import com.raizlabs.android.dbflow.sql.SQLiteType;

import de.zalriza.android.wlanapp.database.migrations2.BaseMigration;
import de.zalriza.android.wlanapp.models.NetworkDevice;

@SuppressWarnings("unused")
public class NetworkDeviceUpdateColumns extends BaseMigration<NetworkDevice> {

    /**
     * Fixed to NetworkDevice; takes no arguments.
     */
    public NetworkDeviceUpdateColumns() {
        super(NetworkDevice.class);
    }

    @Override
    public void runMigration() {
        super.runMigration();

        addColumn(SQLiteType.INTEGER, "last_update_check_timestamp");
        addColumn(SQLiteType.TEXT, "new_version");
    }
}
