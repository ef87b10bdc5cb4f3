// Stand-in for DBFlow 3.1 (not served): StringQuery, SQL given as text, run on its table's database.
package com.raizlabs.android.dbflow.e.c;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.f.h;

public class l<T extends h> {
    private final Class<T> table;
    private final String sql;

    public l(Class<T> table, String sql) {
        this.table = table;
        this.sql = sql;
    }

    public String getQuery() {
        return sql;
    }

    /** query */
    public Cursor h() {
        return FlowManager.h(table).getDatabaseDefinition().m().rawQuery(sql, null);
    }
}
