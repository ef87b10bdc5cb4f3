/*
 * Adds max_linkspeed and min_linkspeed as INTEGER and avg_linkspeed as REAL to the MeasuringPeriod
 * model, after the base migration.
 */
package de.zalriza.android.wlanapp.database.migrations;

import com.raizlabs.android.dbflow.sql.SQLiteType;

import de.zalriza.android.wlanapp.database.migrations2.BaseMigration;
import de.zalriza.android.wlanapp.measurewifi.models.MeasuringPeriod;

public class WifiMeasurementLinkSpeedColumns extends BaseMigration<MeasuringPeriod> {

    public WifiMeasurementLinkSpeedColumns(Class<MeasuringPeriod> modelClass) {
        super(modelClass);
    }

    @Override
    public void runMigration() {
        super.runMigration();

        addColumn(SQLiteType.INTEGER, "max_linkspeed");
        addColumn(SQLiteType.INTEGER, "min_linkspeed");
        // An average of whole numbers can be fractional, such as 59.5 for 54 and 65, hence REAL.
        addColumn(SQLiteType.REAL, "avg_linkspeed");
    }
}
