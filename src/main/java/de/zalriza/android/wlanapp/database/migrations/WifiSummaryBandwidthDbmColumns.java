/*
 * Adds five REAL columns to the Measurement model after the base migration: min and avg bandwidth,
 * plus min, max and avg dbm.
 */
package de.zalriza.android.wlanapp.database.migrations;

import com.raizlabs.android.dbflow.sql.SQLiteType;

import de.zalriza.android.wlanapp.database.migrations2.BaseMigration;
import de.zalriza.android.wlanapp.measurewifi.models.Measurement;

public class WifiSummaryBandwidthDbmColumns extends BaseMigration<Measurement> {

    public WifiSummaryBandwidthDbmColumns(Class<Measurement> modelClass) {
        super(modelClass);
    }

    @Override
    public void runMigration() {
        super.runMigration();

        // max_bandwidth is not among these; WifiSummaryMaxBandwidthColumns adds it to Measurement
        // separately.
        addColumn(SQLiteType.REAL, "min_bandwidth");
        addColumn(SQLiteType.REAL, "avg_bandwidth");
        addColumn(SQLiteType.REAL, "min_dbm");
        addColumn(SQLiteType.REAL, "max_dbm");
        addColumn(SQLiteType.REAL, "avg_dbm");
    }
}
