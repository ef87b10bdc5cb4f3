// Stand-in for DBFlow 3.1 (not served): ITransaction, work run inside a database transaction.
package com.raizlabs.android.dbflow.f.c.a;

import com.raizlabs.android.dbflow.f.c.g;

public interface d_2 {
    /** execute */
    void a(g database);
}
