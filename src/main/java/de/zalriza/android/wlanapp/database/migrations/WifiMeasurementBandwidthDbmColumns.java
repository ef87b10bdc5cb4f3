/*
 * Adds six REAL columns to the MeasuringPeriod model after the base migration step, with max_,
 * min_ and avg_ variants for both bandwidth and dbm.
 */
package de.zalriza.android.wlanapp.database.migrations;

import com.raizlabs.android.dbflow.sql.SQLiteType;

import de.zalriza.android.wlanapp.database.migrations2.BaseMigration;
import de.zalriza.android.wlanapp.measurewifi.models.MeasuringPeriod;

public class WifiMeasurementBandwidthDbmColumns extends BaseMigration<MeasuringPeriod> {

    public WifiMeasurementBandwidthDbmColumns(Class<MeasuringPeriod> modelClass) {
        super(modelClass);
    }

    @Override
    public void runMigration() {
        super.runMigration();

        // REAL lets these hold fractional values; the bandwidth columns are added first, then the
        // dbm ones.
        addColumn(SQLiteType.REAL, "max_bandwidth");
        addColumn(SQLiteType.REAL, "min_bandwidth");
        addColumn(SQLiteType.REAL, "avg_bandwidth");
        addColumn(SQLiteType.REAL, "min_dbm");
        addColumn(SQLiteType.REAL, "max_dbm");
        addColumn(SQLiteType.REAL, "avg_dbm");
    }
}
