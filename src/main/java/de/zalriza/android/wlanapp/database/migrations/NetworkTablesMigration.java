/*
 * Rebuilds two tables the same way, one after the other: rename the old table, create the new one
 * under the old name, copy the rows across, then drop the renamed table. Only the copy step is
 * guarded, so a failing rename, create or drop throws out of migrate.
 */
package de.zalriza.android.wlanapp.database.migrations;

import android.util.Log;

/**
 * Recreates the NetworkDevice and NetworkSubDevice tables with `maca` as primary key
 * and copies the existing rows into them; rows that cannot be copied are dropped.
 */
public class NetworkTablesMigration extends com.raizlabs.android.dbflow.sql.migration.BaseMigration {

    @Override
    public void migrate(com.raizlabs.android.dbflow.structure.database.DatabaseWrapper databaseWrapper) {
        // The rename must come first, since the new table takes the same name.
        databaseWrapper.execSQL("ALTER TABLE `NetworkDevice` RENAME TO `NetworkDeviceTmp`;");
        databaseWrapper.execSQL("CREATE TABLE `NetworkDevice`(`mId` INTEGER, `maca` TEXT PRIMARY KEY, `gateway_maca` TEXT, `uuid` TEXT, `friendly_name` TEXT, `model_name` TEXT, `location` TEXT, `maclist` TEXT, `version` TEXT, `is_avm_product` INTEGER, `last_update_check_timestamp` INTEGER, `new_version` TEXT, `last_known_external_ip` TEXT, `external_ip_timestamp` INTEGER, `missing_upnp_answer_count` INTEGER);");
    	try {
	        // SELECT * copies by position, so it only succeeds when the old table has the same 15
	        // columns in the same order; OR IGNORE skips any row whose maca repeats an earlier
	        // one.
	        databaseWrapper.execSQL("INSERT OR IGNORE INTO `NetworkDevice` SELECT * FROM `NetworkDeviceTmp`;");
	    } catch (Exception e) {
	    	// On failure the new table stays empty, and the old rows are still dropped by the next
	    	// statement.
	    	Log.e("MIGRATION", "Can't copy data into new table NetworkDevice. Just leave it empty. Message: " + e.getMessage());
	    }
        databaseWrapper.execSQL("DROP TABLE IF EXISTS `NetworkDeviceTmp`;");
        databaseWrapper.execSQL("ALTER TABLE `NetworkSubDevice` RENAME TO `NetworkSubDeviceTmp`;");
        databaseWrapper.execSQL("CREATE TABLE `NetworkSubDevice`(`mId` INTEGER, `maca` TEXT PRIMARY KEY, `gateway_maca` TEXT, `name` TEXT, `network_device_mac_a` TEXT, `frequency` INTEGER, `channel` INTEGER, `is_repeater` INTEGER, `is_guest_wifi` INTEGER, `is_5ghz` INTEGER, `is_unknown_device` INTEGER, `ssid` TEXT);");
        try {
	        // The same positional copy, here needing exactly the 12 columns of the new table.
	        databaseWrapper.execSQL("INSERT OR IGNORE INTO `NetworkSubDevice` SELECT * FROM `NetworkSubDeviceTmp`;");
	    } catch (Exception e) {
	    	Log.e("MIGRATION", "Can't copy data into new table NetworkSubDevice. Just leave it empty. Message: " + e.getMessage());
	    }
        databaseWrapper.execSQL("DROP TABLE IF EXISTS `NetworkSubDeviceTmp`;");
    }
}
