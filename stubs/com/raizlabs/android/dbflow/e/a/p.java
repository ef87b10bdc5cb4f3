// Stand-in for DBFlow 3.1 (not served): SQLite, where SELECT, SELECT COUNT and DELETE start.
package com.raizlabs.android.dbflow.e.a;

import com.raizlabs.android.dbflow.e.a.a.c_2;
import com.raizlabs.android.dbflow.f.h;

public class p {
    /** select() */
    public static q a(c_2... properties) {
        return new q(properties);
    }

    /** selectCountOf() */
    public static q b(c_2... properties) {
        return new q(l.a(properties));
    }

    /** delete(table) */
    public static <T extends h> Where<T> a(Class<T> table) {
        return new Where<>(table, null, true);
    }
}
