// Stand-in for DBFlow 3.1 (not served): FlowManager, which opens the configured databases and finds the
// database, adapters and table name of a model class. The definition of a database key class K is the
// class K_Database (constructor taking the DatabaseHolder), as generated code would provide it.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.f.h;
import com.raizlabs.android.dbflow.f.i;

public class FlowManager {
    private static d_2 holder = new d_2();

    public static synchronized void init(FlowConfig config) {
        for (DatabaseConfig database : config.databases) {
            c_2 definition;
            try {
                definition = (c_2) Class.forName(database.databaseClass.getName() + "_Database")
                        .getConstructor(d_2.class).newInstance(holder);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No database definition for " + database.databaseClass, e);
            }
            holder.add(database.databaseClass, definition);
            definition.open(config.context, database.listener);
        }
    }

    /** destroy: closes the databases and forgets them. */
    public static synchronized void c() {
        for (c_2 definition : holder.byKey.values()) {
            definition.close();
        }
        holder = new d_2();
    }

    /** getTableName, back-quoted */
    public static String a(Class<?> table) {
        return h((Class) table).getTableName();
    }

    /** getDatabase(name) */
    public static c_2 a(String name) {
        return found(holder.byName.get(name), name);
    }

    /** getDatabase(key class) */
    public static c_2 c(Class<?> database) {
        return found(holder.byKey.get(database), database);
    }

    /** getWritableDatabase(key class) */
    public static com.raizlabs.android.dbflow.f.c.g d(Class<?> database) {
        return c(database).m();
    }

    /** getModelAdapter */
    public static <T extends h> i<T> h(Class<T> table) {
        return found(holder.byTable.get(table), table).a(table);
    }

    /** getContainerAdapter */
    @SuppressWarnings("unchecked")
    public static <T extends h> com.raizlabs.android.dbflow.f.b.d_2<T> i(Class<T> table) {
        return (com.raizlabs.android.dbflow.f.b.d_2<T>) found(holder.byTable.get(table), table).containerAdapters.get(table);
    }

    private static c_2 found(c_2 definition, Object key) {
        if (definition == null) {
            throw new IllegalStateException("No database for " + key + "; is FlowManager initialised?");
        }
        return definition;
    }
}
