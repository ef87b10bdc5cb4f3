// Stand-in for DBFlow 3.1 (not served): AlterTableMigration; runMigration() names the columns, and
// migrate adds those the table does not have yet.
package com.raizlabs.android.dbflow.sql.migration;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.Model;

import java.util.LinkedHashMap;
import java.util.Map;

public class AlterTableMigration<T extends Model> extends BaseMigration {
    private final Class<T> table;
    private final Map<String, SQLiteType> columns = new LinkedHashMap<>();

    public AlterTableMigration(Class<T> table) {
        this.table = table;
    }

    /** Called before the columns are added; subclasses name their columns here with addColumn. */
    public void runMigration() {
    }

    public void addColumn(SQLiteType type, String name) {
        columns.put(name, type);
    }

    @Override
    public void migrate(DatabaseWrapper database) {
        columns.clear();
        runMigration();
        String tableName = FlowManager.getTableName(table);
        try (Cursor cursor = database.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null)) {
            for (Map.Entry<String, SQLiteType> column : columns.entrySet()) {
                if (cursor.getColumnIndex(column.getKey()) == -1) {
                    database.execSQL("ALTER TABLE " + tableName + " ADD COLUMN `" + column.getKey() + "` " + column.getValue());
                }
            }
        }
    }
}
