package de.zalriza.android.wlanapp.database.migrations;

import com.raizlabs.android.dbflow.e.d_2;

import de.zalriza.android.wlanapp.database.migrations2.BaseMigration;
import de.zalriza.android.wlanapp.measurewifi.models.Measurement;

/**
 * Adds min and max link speed as INTEGER and the average as REAL, so it can hold fractions.
 */
public class WifiSummaryLinkSpeedColumns extends BaseMigration<Measurement> {

    public WifiSummaryLinkSpeedColumns(Class<Measurement> modelClass) {
        super(modelClass);
    }

    @Override
    public void runMigration() {
        super.runMigration();

        addColumn(d_2.INTEGER, "max_linkspeed");
        addColumn(d_2.INTEGER, "min_linkspeed");
        addColumn(d_2.REAL, "avg_linkspeed");
    }
}
