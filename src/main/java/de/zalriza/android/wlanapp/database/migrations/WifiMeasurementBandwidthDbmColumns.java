package de.zalriza.android.wlanapp.database.migrations;

import com.raizlabs.android.dbflow.e.d_2;

import de.zalriza.android.wlanapp.database.migrations2.BaseMigration;
import de.zalriza.android.wlanapp.measurewifi.models.MeasuringPeriod;

/**
 * Adds min, max and avg of both bandwidth and dBm to MeasuringPeriod, six REAL columns so averages
 * keep fractions.
 */
public class WifiMeasurementBandwidthDbmColumns extends BaseMigration<MeasuringPeriod> {

    public WifiMeasurementBandwidthDbmColumns(Class<MeasuringPeriod> modelClass) {
        super(modelClass);
    }

    @Override
    public void runMigration() {
        super.runMigration();

        addColumn(d_2.REAL, "max_bandwidth");
        addColumn(d_2.REAL, "min_bandwidth");
        addColumn(d_2.REAL, "avg_bandwidth");
        addColumn(d_2.REAL, "min_dbm");
        addColumn(d_2.REAL, "max_dbm");
        addColumn(d_2.REAL, "avg_dbm");
    }
}
