/*
 * Adds a TEXT column named hardware_id to the NetworkDevice model, after calling the base class's
 * runMigration.
 */
package de.zalriza.android.wlanapp.database.migrations;

import com.raizlabs.android.dbflow.sql.SQLiteType;

import de.zalriza.android.wlanapp.database.migrations2.BaseMigration;
import de.zalriza.android.wlanapp.models.NetworkDevice;

@SuppressWarnings("unused")
public class NetworkDeviceHardwareColumns extends BaseMigration<NetworkDevice> {

    /**
     * Needs NetworkDevice.class passed in; nothing else is stored here.
     */
    public NetworkDeviceHardwareColumns(Class<NetworkDevice> modelClass) {
        super(modelClass);
    }

    @Override
    public void runMigration() {
        super.runMigration();

        addColumn(SQLiteType.TEXT, "hardware_id");
    }
}
