/*
 * Adds two INTEGER columns, bitrate_wan_downstream and bitrate_wan_upstream, to the NetworkDevice
 * model once the base migration has run.
 */
package de.zalriza.android.wlanapp.database.migrations;

import com.raizlabs.android.dbflow.sql.SQLiteType;

import de.zalriza.android.wlanapp.database.migrations2.BaseMigration;
import de.zalriza.android.wlanapp.models.NetworkDevice;

@SuppressWarnings("unused")
public class NetworkDeviceBitrateColumns extends BaseMigration<NetworkDevice> {

    /**
     * The caller passes the model class, so construction needs NetworkDevice.class.
     */
    public NetworkDeviceBitrateColumns(Class<NetworkDevice> modelClass) {
        super(modelClass);
    }

    @Override
    public void runMigration() {
        super.runMigration();

        addColumn(SQLiteType.INTEGER, "bitrate_wan_downstream");
        addColumn(SQLiteType.INTEGER, "bitrate_wan_upstream");
    }
}
