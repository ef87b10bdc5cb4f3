/*
 * Adds an INTEGER column, missing_upnp_answer_count, to the NetworkDevice model after the base
 * migration step.
 */
package de.zalriza.android.wlanapp.database.migrations;

import de.zalriza.android.wlanapp.database.migrations2.BaseMigration;
import de.zalriza.android.wlanapp.models.NetworkDevice;

@SuppressWarnings("unused")
public class NetworkDeviceUpnpAnswerColumns extends BaseMigration<NetworkDevice> {

    /**
     * Takes no arguments and always targets NetworkDevice.
     */
    public NetworkDeviceUpnpAnswerColumns() {
        super(NetworkDevice.class);
    }

    @Override
    public void runMigration() {
        super.runMigration();

        addColumn(com.raizlabs.android.dbflow.sql.SQLiteType.INTEGER, "missing_upnp_answer_count");
    }
}
