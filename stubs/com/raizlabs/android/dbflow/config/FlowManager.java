// Stand-in for DBFlow 3.1 (not served): FlowManager, which opens the configured databases and finds the
// database, adapters and table name of a model class. The definition of a database key class K is the
// class K_Database (constructor taking the DatabaseHolder), as generated code would provide it.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public class FlowManager {
    private static DatabaseHolder holder = new DatabaseHolder();

    public static synchronized void init(FlowConfig config) {
        for (DatabaseConfig database : config.databases) {
            DatabaseDefinition definition;
            try {
                definition = (DatabaseDefinition) Class.forName(database.databaseClass.getName() + "_Database")
                        .getConstructor(DatabaseHolder.class).newInstance(holder);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No database definition for " + database.databaseClass, e);
            }
            holder.add(database.databaseClass, definition);
            definition.open(config.context, database.listener);
        }
    }

    /** destroy: closes the databases and forgets them. */
    public static synchronized void destroy() {
        for (DatabaseDefinition definition : holder.byKey.values()) {
            definition.close();
        }
        holder = new DatabaseHolder();
    }

    /** getTableName, back-quoted */
    public static String getTableName(Class<?> table) {
        return getModelAdapter((Class) table).getTableName();
    }

    /** getDatabase(name) */
    public static DatabaseDefinition getDatabase(String name) {
        return found(holder.byName.get(name), name);
    }

    /** getDatabase(key class) */
    public static DatabaseDefinition getDatabase(Class<?> database) {
        return found(holder.byKey.get(database), database);
    }

    /** getWritableDatabase(key class) */
    public static com.raizlabs.android.dbflow.structure.database.DatabaseWrapper getWritableDatabase(Class<?> database) {
        return getDatabase(database).getWritableDatabase();
    }

    /** getModelAdapter */
    public static <T extends Model> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return found(holder.byTable.get(table), table).getModelAdapterForTable(table);
    }

    /** getContainerAdapter */
    @SuppressWarnings("unchecked")
    public static <T extends Model> com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter<T> getContainerAdapter(Class<T> table) {
        return (com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter<T>) found(holder.byTable.get(table), table).containerAdapters.get(table);
    }

    private static DatabaseDefinition found(DatabaseDefinition definition, Object key) {
        if (definition == null) {
            throw new IllegalStateException("No database for " + key + "; is FlowManager initialised?");
        }
        return definition;
    }
}
