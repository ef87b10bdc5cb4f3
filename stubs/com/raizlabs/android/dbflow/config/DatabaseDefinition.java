// Stand-in for DBFlow 3.1 (not served): DatabaseDefinition over android.database.sqlite.SQLiteOpenHelper.
// A subclass names the database and registers its adapters and migrations; on create every table is
// made and every migration runs, on upgrade the migrations above the old version run, in version order.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseHelperListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public abstract class DatabaseDefinition {
    final String name;
    private final int version;
    final Map<Class<?>, ModelAdapter<?>> adapters = new LinkedHashMap<>();
    final Map<Class<?>, com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter<?>> containerAdapters = new LinkedHashMap<>();
    private final TreeMap<Integer, List<BaseMigration>> migrations = new TreeMap<>();
    private SQLiteOpenHelper helper;
    private DatabaseHelperListener listener;
    private DatabaseWrapper wrapper;

    protected DatabaseDefinition(String name, int version) {
        this.name = name;
        this.version = version;
    }

    protected void addModelAdapter(ModelAdapter<?> adapter) {
        adapters.put(adapter.getModelClass(), adapter);
    }

    protected void addContainerAdapter(com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter<?> adapter) {
        containerAdapters.put(adapter.getModelClass(), adapter);
    }

    protected void addMigration(int version, BaseMigration migration) {
        migrations.computeIfAbsent(version, v -> new ArrayList<>()).add(migration);
    }

    /** Runs once the tables are made or upgraded, on the database being opened. */
    protected void onTablesReady(DatabaseWrapper database) {
    }

    /** getModelAdapterForTable */
    @SuppressWarnings("unchecked")
    public <T extends Model> ModelAdapter<T> getModelAdapterForTable(Class<T> table) {
        return (ModelAdapter<T>) adapters.get(table);
    }

    /** executeTransaction: runs the work inside one transaction, on this thread. */
    public void executeTransaction(com.raizlabs.android.dbflow.structure.database.transaction.ITransaction transaction) {
        DatabaseWrapper database = getWritableDatabase();
        database.beginTransaction();
        try {
            transaction.execute(database);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** getWritableDatabase */
    public synchronized DatabaseWrapper getWritableDatabase() {
        if (wrapper == null) {
            helper.getWritableDatabase();
        }
        return wrapper;
    }

    synchronized void open(Context context, DatabaseHelperListener helperListener) {
        listener = helperListener;
        // Unlike DBFlow, this stub copies no prepackaged database from the app's assets before
        // opening.
        helper = new SQLiteOpenHelper(context, name + ".db", null, version) {
            @Override
            public void onConfigure(SQLiteDatabase db) {
                wrapper = new DatabaseWrapper(db);
            }

            @Override
            public void onCreate(SQLiteDatabase db) {
                if (listener != null) {
                    listener.onCreate(wrapper);
                }
                // Migrations registered at version 0 never run here, because the range starts
                // above 0; DBFlow starts below 0 on create, so its version-0 migrations run when
                // the database is first made.
                build(0, version);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                if (listener != null) {
                    listener.onUpgrade(wrapper, oldVersion, newVersion);
                }
                build(oldVersion, newVersion);
            }

            @Override
            public void onOpen(SQLiteDatabase db) {
                if (listener != null) {
                    listener.onOpen(wrapper);
                }
            }
        };
        getWritableDatabase();
    }

    private void build(int oldVersion, int newVersion) {
        for (ModelAdapter<?> adapter : adapters.values()) {
            wrapper.execSQL(adapter.getCreationQuery());
        }
        for (List<BaseMigration> step : migrations.subMap(oldVersion, false, newVersion, true).values()) {
            for (BaseMigration migration : step) {
                migration.migrate(wrapper);
            }
        }
        onTablesReady(wrapper);
    }

    synchronized void close() {
        if (helper != null) {
            helper.close();
        }
        wrapper = null;
    }
}
