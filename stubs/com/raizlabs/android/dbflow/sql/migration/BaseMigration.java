// Stand-in for DBFlow 3.1 (not served): BaseMigration, one step of a database version upgrade.
package com.raizlabs.android.dbflow.sql.migration;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public abstract class BaseMigration {
    /** migrate */
    public abstract void migrate(DatabaseWrapper database);
}
