/*
 * Removes NetworkDevice rows with one raw SQL DELETE, taking the table name from FlowManager
 * rather than writing it out.
 */
package de.zalriza.android.wlanapp.database.migrations;

import com.raizlabs.android.dbflow.config.FlowManager;

import de.zalriza.android.wlanapp.models.NetworkDevice;

/**
 * Deletes network devices that have no UUID.
 */
public class NetworkDeviceCleanupMigration extends com.raizlabs.android.dbflow.sql.migration.BaseMigration {

    @Override
    public void migrate(com.raizlabs.android.dbflow.structure.database.DatabaseWrapper databaseWrapper) {
        // IS NULL is needed because NULL = '' is never true; trim makes a uuid such as '   ' equal
        // '', so it is deleted too.
        databaseWrapper.execSQL("DELETE FROM " + FlowManager.getTableName(NetworkDevice.class) +
                " WHERE uuid IS NULL OR trim(uuid) = ''");
    }
}
