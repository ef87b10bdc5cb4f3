/*
 * Adds a TEXT column named channel to the MeasuringPeriod model after running the base migration.
 */
package de.zalriza.android.wlanapp.database.migrations;

import com.raizlabs.android.dbflow.sql.SQLiteType;

import de.zalriza.android.wlanapp.database.migrations2.BaseMigration;
import de.zalriza.android.wlanapp.measurewifi.models.MeasuringPeriod;

public class WifiMeasurementChannelColumns extends BaseMigration<MeasuringPeriod> {

    /**
     * The model class is passed in, not fixed.
     */
    public WifiMeasurementChannelColumns(Class<MeasuringPeriod> modelClass) {
        super(modelClass);
    }

    @Override
    public void runMigration() {
        super.runMigration();

	    addColumn(SQLiteType.TEXT, "channel");
    }
}
