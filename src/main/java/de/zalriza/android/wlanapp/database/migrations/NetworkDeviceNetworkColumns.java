package de.zalriza.android.wlanapp.database.migrations;

import com.raizlabs.android.dbflow.e.d_2;

import de.zalriza.android.wlanapp.database.migrations2.BaseMigration;
import de.zalriza.android.wlanapp.models.NetworkDevice;

/**
 * Adds five NetworkDevice columns in one step; all of them also appear in the table
 * NetworkTablesMigration recreates.
 */
@SuppressWarnings("unused")
public class NetworkDeviceNetworkColumns extends BaseMigration<NetworkDevice> {

    public NetworkDeviceNetworkColumns() {
        super(NetworkDevice.class);
    }

    @Override
    public void runMigration() {
        super.runMigration();

        addColumn(d_2.TEXT, "maclist");
        addColumn(d_2.TEXT, "version");
        addColumn(d_2.INTEGER, "is_avm_product");
        addColumn(d_2.TEXT, "last_known_external_ip");
        addColumn(d_2.INTEGER, "external_ip_timestamp");
    }
}
