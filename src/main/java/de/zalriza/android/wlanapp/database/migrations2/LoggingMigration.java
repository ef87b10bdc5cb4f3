package de.zalriza.android.wlanapp.database.migrations2;

import com.raizlabs.android.dbflow.f.c.g;

import de.zalriza.fundamentals.logger.Logger;

public class LoggingMigration extends com.raizlabs.android.dbflow.e.b.b_2 {

    /**
     * Does nothing but log the name of the concrete class being run.
     */
    @Override
    public void a( g database ) {
        Logger.logInfo( "Database", "Executing Migration: " + getClass().getName() );
    }

}
