/*
 * Adds link_type as TEXT and is_link_up as INTEGER to the NetworkDevice model, after
 * super.runMigration().
 */
package de.zalriza.android.wlanapp.database.migrations;

import com.raizlabs.android.dbflow.sql.SQLiteType;

import de.zalriza.android.wlanapp.database.migrations2.BaseMigration;
import de.zalriza.android.wlanapp.models.NetworkDevice;

@SuppressWarnings("unused")
public class NetworkDeviceLinkColumns extends BaseMigration<NetworkDevice> {

    /**
     * The model class comes from the caller instead of being fixed here.
     */
    public NetworkDeviceLinkColumns(Class<NetworkDevice> modelClass) {
        super(modelClass);
    }

    @Override
    public void runMigration() {
        super.runMigration();

        addColumn(SQLiteType.TEXT, "link_type");
        // SQLite has no boolean type, so is_link_up is declared INTEGER.
        addColumn(SQLiteType.INTEGER, "is_link_up");
    }
}
