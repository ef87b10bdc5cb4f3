// Stand-in for DBFlow 3.1 (not served): AlterTableMigration; runMigration() names the columns, and
// migrate adds those the table does not have yet.
package com.raizlabs.android.dbflow.e.b;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.e.d_2;
import com.raizlabs.android.dbflow.f.c.g;
import com.raizlabs.android.dbflow.f.h;

import java.util.LinkedHashMap;
import java.util.Map;

public class a_2<T extends h> extends b_2 {
    private final Class<T> table;
    private final Map<String, d_2> columns = new LinkedHashMap<>();

    public a_2(Class<T> table) {
        this.table = table;
    }

    /** Called before the columns are added; subclasses name their columns here with addColumn. */
    public void runMigration() {
    }

    public void addColumn(d_2 type, String name) {
        columns.put(name, type);
    }

    @Override
    public void a(g database) {
        columns.clear();
        runMigration();
        String tableName = FlowManager.a(table);
        try (Cursor cursor = database.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null)) {
            for (Map.Entry<String, d_2> column : columns.entrySet()) {
                if (cursor.getColumnIndex(column.getKey()) == -1) {
                    database.a("ALTER TABLE " + tableName + " ADD COLUMN `" + column.getKey() + "` " + column.getValue());
                }
            }
        }
    }
}
