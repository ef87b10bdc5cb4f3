// Stand-in for DBFlow 3.1 (not served): DatabaseHelperListener, told when the database is opened, made or upgraded.
package com.raizlabs.android.dbflow.structure.database;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public interface DatabaseHelperListener {
    void onOpen(DatabaseWrapper database);

    void onCreate(DatabaseWrapper database);

    void onUpgrade(DatabaseWrapper database, int oldVersion, int newVersion);
}
