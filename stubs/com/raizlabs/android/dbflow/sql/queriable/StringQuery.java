// Stand-in for DBFlow 3.1 (not served): StringQuery, SQL given as text, run on its table's database.
package com.raizlabs.android.dbflow.sql.queriable;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.Model;

public class StringQuery<T extends Model> {
    private final Class<T> table;
    private final String sql;

    public StringQuery(Class<T> table, String sql) {
        this.table = table;
        this.sql = sql;
    }

    public String getQuery() {
        return sql;
    }

    /** query */
    public Cursor query() {
        return FlowManager.getModelAdapter(table).getDatabaseDefinition().getWritableDatabase().rawQuery(sql, null);
    }
}
