package de.zalriza.android.wlanapp.database.migrations;

import com.raizlabs.android.dbflow.e.d_2;

import de.zalriza.android.wlanapp.database.migrations2.BaseMigration;
import de.zalriza.android.wlanapp.measurewifi.models.Measurement;

/**
 * Adds REAL min and avg bandwidth plus min, max and avg dBm to Measurement; `max_bandwidth` comes
 * from WifiSummaryMaxBandwidthColumns.
 */
public class WifiSummaryBandwidthDbmColumns extends BaseMigration<Measurement> {

    public WifiSummaryBandwidthDbmColumns(Class<Measurement> modelClass) {
        super(modelClass);
    }

    @Override
    public void runMigration() {
        super.runMigration();

        addColumn(d_2.REAL, "min_bandwidth");
        addColumn(d_2.REAL, "avg_bandwidth");
        addColumn(d_2.REAL, "min_dbm");
        addColumn(d_2.REAL, "max_dbm");
        addColumn(d_2.REAL, "avg_dbm");
    }
}
