// Stand-in for DBFlow 3.1 (not served): Method, here COUNT() as a selected column.
package com.raizlabs.android.dbflow.e.a;

import com.raizlabs.android.dbflow.e.a.a.c_2;

public class l implements c_2 {
    private final String sql;

    private l(String sql) {
        this.sql = sql;
    }

    /** count(): COUNT(*) without columns, else COUNT of the columns given. */
    public static l a(c_2... properties) {
        return new l("COUNT(" + (properties.length == 0 ? "*" : q.join(properties)) + ")");
    }

    @Override
    public String toString() {
        return sql;
    }
}
