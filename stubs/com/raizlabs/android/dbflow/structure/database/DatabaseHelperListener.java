// Stand-in for DBFlow 3.1 (not served): DatabaseHelperListener, told when the database is opened, made or upgraded.
package com.raizlabs.android.dbflow.structure.database;

import com.raizlabs.android.dbflow.f.c.g;

public interface DatabaseHelperListener {
    void onOpen(g database);

    void onCreate(g database);

    void onUpgrade(g database, int oldVersion, int newVersion);
}
