/*
 * Adds a TEXT column, ap_device_name, to the MeasuringPeriod model once the base class's
 * runMigration has run.
 */
package de.zalriza.android.wlanapp.database.migrations;

import com.raizlabs.android.dbflow.sql.SQLiteType;

import de.zalriza.android.wlanapp.database.migrations2.BaseMigration;
import de.zalriza.android.wlanapp.measurewifi.models.MeasuringPeriod;

public class WifiMeasurementDeviceNameColumns extends BaseMigration<MeasuringPeriod> {

    /**
     * Requires the model class from the caller.
     */
    public WifiMeasurementDeviceNameColumns(Class<MeasuringPeriod> modelClass) {
        super(modelClass);
    }

    @Override
    public void runMigration() {
        super.runMigration();

	    addColumn(SQLiteType.TEXT, "ap_device_name");
    }
}
