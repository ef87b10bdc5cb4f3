// Stand-in for DBFlow 3.1 (not served): DatabaseStatement, here over android.database.sqlite.SQLiteStatement.
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteStatement;

public class DatabaseStatement {
    public final SQLiteStatement statement;

    public DatabaseStatement(SQLiteStatement statement) {
        this.statement = statement;
    }

    /** bindNull */
    public void bindNull(int index) {
        statement.bindNull(index);
    }

    /** bindString */
    public void bindString(int index, String value) {
        statement.bindString(index, value);
    }

    /** bindLong */
    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    /** bindDouble */
    public void bindDouble(int index, double value) {
        statement.bindDouble(index, value);
    }

    /** Binds a Java value as SQLite stores it: booleans as 1/0, whole numbers as INTEGER, others as REAL or TEXT. */
    public static void bind(SQLiteProgram program, int index, Object value) {
        if (value == null) {
            program.bindNull(index);
        } else if (value instanceof Boolean) {
            program.bindLong(index, (Boolean) value ? 1 : 0);
        } else if (value instanceof Float || value instanceof Double) {
            program.bindDouble(index, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            program.bindLong(index, ((Number) value).longValue());
        } else if (value instanceof byte[]) {
            program.bindBlob(index, (byte[]) value);
        } else {
            program.bindString(index, value.toString());
        }
    }
}
