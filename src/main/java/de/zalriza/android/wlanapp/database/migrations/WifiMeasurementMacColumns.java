/*
 * Adds a TEXT column named maca to the MeasuringPeriod model after the base class's runMigration.
 */
package de.zalriza.android.wlanapp.database.migrations;

import com.raizlabs.android.dbflow.sql.SQLiteType;

import de.zalriza.android.wlanapp.database.migrations2.BaseMigration;
import de.zalriza.android.wlanapp.measurewifi.models.MeasuringPeriod;

public class WifiMeasurementMacColumns extends BaseMigration<MeasuringPeriod> {

    /**
     * The caller passes the model class.
     */
    public WifiMeasurementMacColumns(Class<MeasuringPeriod> modelClass) {
        super(modelClass);
    }

    @Override
    public void runMigration() {
        super.runMigration();

        addColumn(SQLiteType.TEXT, "maca");
    }
}
