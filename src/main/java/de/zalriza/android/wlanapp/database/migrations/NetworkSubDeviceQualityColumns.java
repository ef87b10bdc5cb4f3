/*
 * Adds an INTEGER quality column to the NetworkSubDevice model, running the base migration first.
 */
package de.zalriza.android.wlanapp.database.migrations;

import de.zalriza.android.wlanapp.database.migrations2.BaseMigration;
import de.zalriza.android.wlanapp.models.NetworkSubDevice;

public class NetworkSubDeviceQualityColumns extends BaseMigration<NetworkSubDevice> {

    /**
     * The model class is passed in by the caller.
     */
    public NetworkSubDeviceQualityColumns(Class<NetworkSubDevice> modelClass) {
        super(modelClass);
    }

    @Override
    public void runMigration() {
        super.runMigration();

        addColumn(com.raizlabs.android.dbflow.sql.SQLiteType.INTEGER, "quality");
    }
}
