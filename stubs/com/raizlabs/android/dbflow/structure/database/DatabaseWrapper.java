// Stand-in for DBFlow 3.1 (not served): DatabaseWrapper, here over android.database.sqlite.SQLiteDatabase.
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

/**
 * DBFlow declares DatabaseWrapper as an interface; here it is a class over one SQLiteDatabase, and
 * query, compile and execute with typed argument lists are additions of this class.
 */
public class DatabaseWrapper {
    private final SQLiteDatabase database;

    public DatabaseWrapper(SQLiteDatabase database) {
        this.database = database;
    }

    /** execSQL */
    public void execSQL(String sql) {
        database.execSQL(sql);
    }

    /** beginTransaction */
    public void beginTransaction() {
        database.beginTransaction();
    }

    /** setTransactionSuccessful */
    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    /** endTransaction */
    public void endTransaction() {
        database.endTransaction();
    }

    public Cursor rawQuery(String sql, String[] args) {
        return database.rawQuery(sql, args);
    }

    /** A query whose arguments are bound with their own types (numbers as numbers). */
    public Cursor query(String sql, final List<Object> args) {
        return database.rawQueryWithFactory((db, driver, editTable, query) -> {
            for (int i = 0; i < args.size(); i++) {
                DatabaseStatement.bind(query, i + 1, args.get(i));
            }
            return new SQLiteCursor(driver, editTable, query);
        }, sql, null, null);
    }

    public DatabaseStatement compile(String sql, List<Object> args) {
        DatabaseStatement statement = new DatabaseStatement(database.compileStatement(sql));
        for (int i = 0; i < args.size(); i++) {
            DatabaseStatement.bind(statement.statement, i + 1, args.get(i));
        }
        return statement;
    }

    /** Runs an UPDATE or DELETE with its arguments bound. */
    public void execute(String sql, List<Object> args) {
        try (SQLiteStatement statement = compile(sql, args).statement) {
            statement.executeUpdateDelete();
        }
    }
}
