package de.zalriza.android.wlanapp.measurewifi.models;

import com.raizlabs.android.dbflow.config.c_2;
import com.raizlabs.android.dbflow.config.d_2;
import com.raizlabs.android.dbflow.f.c.g;

/** The measurement part of WlanDatabase_Database, with the same adapters and triggers. */
public class MeasurementDb_Database extends c_2 {
    public MeasurementDb_Database(d_2 holder) {
        super("MeasurementDb", 29);
        addModelAdapter(new MeasurementAdapter(holder, this));
        addModelAdapter(new MeasuringPeriodAdapter(holder, this));
        addModelAdapter(new MeasuringSampleAdapter(holder, this));
        addContainerAdapter(new MeasurementAdapter2(holder, this));
        addContainerAdapter(new MeasuringPeriodAdapter2(holder, this));
    }

    @Override
    protected void onTablesReady(g database) {
        Measurement.createTriggers();
        MeasuringPeriod.updateAggregateStatistics();
    }
}
