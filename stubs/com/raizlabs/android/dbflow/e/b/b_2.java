// Stand-in for DBFlow 3.1 (not served): BaseMigration, one step of a database version upgrade.
package com.raizlabs.android.dbflow.e.b;

import com.raizlabs.android.dbflow.f.c.g;

public abstract class b_2 {
    /** migrate */
    public abstract void a(g database);
}
