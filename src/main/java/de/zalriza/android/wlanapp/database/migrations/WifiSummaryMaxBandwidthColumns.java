/*
 * Adds a REAL max_bandwidth column to the Measurement model after running the base migration.
 */
package de.zalriza.android.wlanapp.database.migrations;

import com.raizlabs.android.dbflow.sql.SQLiteType;

import de.zalriza.android.wlanapp.database.migrations2.BaseMigration;
import de.zalriza.android.wlanapp.measurewifi.models.Measurement;

public class WifiSummaryMaxBandwidthColumns extends BaseMigration<Measurement> {

    /**
     * The caller supplies the model class.
     */
    public WifiSummaryMaxBandwidthColumns(Class<Measurement> modelClass) {
        super(modelClass);
    }

    @Override
    public void runMigration() {
        super.runMigration();

	    addColumn(SQLiteType.REAL, "max_bandwidth");
    }
}
