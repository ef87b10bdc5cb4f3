/*
 * Alter-table migration base whose run executes the inherited steps, then logs an info line.
 */
package de.zalriza.android.wlanapp.database.migrations2;

import com.raizlabs.android.dbflow.structure.Model;

import de.zalriza.fundamentals.logger.Logger;

public abstract class BaseMigration<ModelClass extends Model> extends com.raizlabs.android.dbflow.sql.migration.AlterTableMigration<ModelClass> {

    public BaseMigration( Class<ModelClass> class1 ) {
        super( class1 );
    }

    @Override
    public void runMigration() {
        super.runMigration();
        // getClass() yields the concrete subclass, so each migration logs its own name.
        Logger.logInfo( "Database", "Executing Migration: " + getClass().getName() );
    }

}
