/*
 * Adds five columns to the NetworkDevice model after the base migration runs: maclist, version and
 * last_known_external_ip as TEXT, and two INTEGER columns, among them external_ip_timestamp.
 */
package de.zalriza.android.wlanapp.database.migrations;

import com.raizlabs.android.dbflow.sql.SQLiteType;

import de.zalriza.android.wlanapp.database.migrations2.BaseMigration;
import de.zalriza.android.wlanapp.models.NetworkDevice;

@SuppressWarnings("unused")
public class NetworkDeviceNetworkColumns extends BaseMigration<NetworkDevice> {

    /**
     * No arguments; the target model is always NetworkDevice.
     */
    public NetworkDeviceNetworkColumns() {
        super(NetworkDevice.class);
    }

    @Override
    public void runMigration() {
        super.runMigration();

        addColumn(SQLiteType.TEXT, "maclist");
        addColumn(SQLiteType.TEXT, "version");
        addColumn(SQLiteType.INTEGER, "is_avm_product");
        addColumn(SQLiteType.TEXT, "last_known_external_ip");
        addColumn(SQLiteType.INTEGER, "external_ip_timestamp");
    }
}
