/*
 * Adds one TEXT column, location, to the NetworkDevice model after running the base migration.
 */
package de.zalriza.android.wlanapp.database.migrations;

import com.raizlabs.android.dbflow.sql.SQLiteType;

import de.zalriza.android.wlanapp.database.migrations2.BaseMigration;
import de.zalriza.android.wlanapp.models.NetworkDevice;

@SuppressWarnings("unused")
public class NetworkDeviceLocationColumns extends BaseMigration<NetworkDevice> {

    /**
     * Always targets NetworkDevice and takes no arguments.
     */
    public NetworkDeviceLocationColumns() {
        super(NetworkDevice.class);
    }

    @Override
    public void runMigration() {
        super.runMigration();

	    addColumn(SQLiteType.TEXT, "location");
    }
}
