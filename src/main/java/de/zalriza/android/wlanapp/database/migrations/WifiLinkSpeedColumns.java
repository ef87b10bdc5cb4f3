/*
 * Adds an INTEGER link_speed column to the MeasuringSample model, after the base migration runs.
 */
package de.zalriza.android.wlanapp.database.migrations;

import com.raizlabs.android.dbflow.sql.SQLiteType;

import de.zalriza.android.wlanapp.database.migrations2.BaseMigration;
import de.zalriza.android.wlanapp.measurewifi.models.MeasuringSample;

public class WifiLinkSpeedColumns extends BaseMigration<MeasuringSample> {

    /**
     * Construction requires the model class from the caller.
     */
    public WifiLinkSpeedColumns(Class<MeasuringSample> modelClass) {
        super(modelClass);
    }

    @Override
    public void runMigration() {
        super.runMigration();

        addColumn(SQLiteType.INTEGER, "link_speed");
    }
}
