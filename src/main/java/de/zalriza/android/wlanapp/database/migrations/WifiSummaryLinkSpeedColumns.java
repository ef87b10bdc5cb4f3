/*
 * Adds max_linkspeed and min_linkspeed as INTEGER and avg_linkspeed as REAL to the Measurement
 * model, after the base migration.
 */
package de.zalriza.android.wlanapp.database.migrations;

import com.raizlabs.android.dbflow.sql.SQLiteType;

import de.zalriza.android.wlanapp.database.migrations2.BaseMigration;
import de.zalriza.android.wlanapp.measurewifi.models.Measurement;

public class WifiSummaryLinkSpeedColumns extends BaseMigration<Measurement> {

    public WifiSummaryLinkSpeedColumns(Class<Measurement> modelClass) {
        super(modelClass);
    }

    @Override
    public void runMigration() {
        super.runMigration();

        addColumn(SQLiteType.INTEGER, "max_linkspeed");
        addColumn(SQLiteType.INTEGER, "min_linkspeed");
        // The average is REAL since it may fall between whole speeds.
        addColumn(SQLiteType.REAL, "avg_linkspeed");
    }
}
