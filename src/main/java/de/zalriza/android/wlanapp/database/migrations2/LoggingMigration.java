/*
 * Migration whose migrate step only logs an info line naming the concrete subclass and does not
 * use the passed database.
 */
package de.zalriza.android.wlanapp.database.migrations2;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import de.zalriza.fundamentals.logger.Logger;

public class LoggingMigration extends com.raizlabs.android.dbflow.sql.migration.BaseMigration {

    @Override
    public void migrate( DatabaseWrapper database ) {
        Logger.logInfo( "Database", "Executing Migration: " + getClass().getName() );
    }

}
