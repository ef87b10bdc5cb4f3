/*
 * Adds an INTEGER column, is_disconnected, to the MeasuringSample model after the base class's
 * runMigration.
 */
package de.zalriza.android.wlanapp.database.migrations;

import com.raizlabs.android.dbflow.sql.SQLiteType;

import de.zalriza.android.wlanapp.database.migrations2.BaseMigration;
import de.zalriza.android.wlanapp.measurewifi.models.MeasuringSample;

public class WifiLinkDisconnectedColumns extends BaseMigration<MeasuringSample> {

    /**
     * The caller supplies the model class.
     */
    public WifiLinkDisconnectedColumns(Class<MeasuringSample> modelClass) {
        super(modelClass);
    }

    @Override
    public void runMigration() {
        super.runMigration();

	    addColumn(SQLiteType.INTEGER, "is_disconnected");
    }
}
