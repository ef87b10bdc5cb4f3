// Stand-in for DBFlow 3.1 (not served): SQLiteType, the column types of ALTER TABLE ... ADD COLUMN.
package com.raizlabs.android.dbflow.sql;

public enum SQLiteType {
    INTEGER, REAL, TEXT
}
