// Stand-in for DBFlow 3.1 (not served): Select, the columns of a SELECT.
package com.raizlabs.android.dbflow.e.a;

import com.raizlabs.android.dbflow.e.a.a.c_2;
import com.raizlabs.android.dbflow.f.h;

public class q {
    private final String columns;

    public q(c_2... properties) {
        columns = properties.length == 0 ? "*" : join(properties);
    }

    static String join(c_2[] properties) {
        StringBuilder sql = new StringBuilder();
        for (c_2 property : properties) {
            sql.append(sql.length() == 0 ? "" : ",").append(property);
        }
        return sql.toString();
    }

    /** from() */
    public <T extends h> Where<T> a(Class<T> table) {
        return new Where<>(table, columns, false);
    }
}
