// Stand-in for DBFlow 3.1 (not served): ModelAdapter, the base of the generated *_Adapter classes;
// it writes and deletes rows with the SQL and bindings the subclass gives.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.queriable.ListModelLoader;
import com.raizlabs.android.dbflow.sql.queriable.SingleModelLoader;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.cache.ModelCache;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

public abstract class ModelAdapter<T extends Model> {
    private final DatabaseDefinition definition;
    private final ModelCache<T> modelCache = new ModelCache<>();
    private final ModelSaver<T> modelSaver = new ModelSaver<>();

    public ModelAdapter(DatabaseDefinition definition) {
        this.definition = definition;
    }

    public DatabaseDefinition getDatabaseDefinition() {
        return definition;
    }

    public abstract Class<T> getModelClass();

    public abstract String getTableName();

    public abstract com.raizlabs.android.dbflow.sql.language.property.IProperty[] getAllColumnProperties();

    public abstract void bindToContentValues(ContentValues values, T model);

    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

    public abstract String getInsertStatementQuery();

    public abstract String getCompiledStatementQuery();

    public abstract String getCreationQuery();

    public abstract void loadFromCursor(Cursor cursor, T model);

    public abstract boolean exists(T model, DatabaseWrapper wrapper);

    public abstract ConditionGroup getPrimaryConditionClause(T model);

    public abstract T newInstance();

    public abstract com.raizlabs.android.dbflow.sql.language.property.IProperty getProperty(String columnName);

    public void bindToInsertValues(ContentValues values, T model) {
        bindToContentValues(values, model);
    }

    public void bindToStatement(DatabaseStatement statement, T model) {
        bindToInsertStatement(statement, model, 0);
    }

    /** Hands a row id given by an INSERT (or 0 after a DELETE) to the model; tables without one ignore it. */
    public void updateAutoIncrement(T model, Number id) {
    }

    public Number getAutoIncrementingId(T model) {
        return null;
    }

    public String getAutoIncrementingColumnName() {
        return null;
    }

    public boolean cachingEnabled() {
        return false;
    }

    public Object getCachingId(T model) {
        return null;
    }

    public Object getCachingColumnValueFromModel(T model) {
        return null;
    }

    public Object getCachingColumnValueFromCursor(Cursor cursor) {
        return null;
    }

    public String[] createCachingColumns() {
        return new String[0];
    }

    /**
     * Null here, unlike DBFlow, whose default makes a SingleModelLoader for the model class.
     */
    public SingleModelLoader createSingleModelLoader() {
        return null;
    }

    /**
     * Null here, unlike DBFlow, whose default makes a ListModelLoader for the model class.
     */
    public ListModelLoader createListModelLoader() {
        return null;
    }

    /**
     * Null here, unlike DBFlow, whose default makes a ListModelSaver around the adapter's
     * ModelSaver.
     */
    public com.raizlabs.android.dbflow.sql.saveable.ListModelSaver<T, ModelAdapter<T>> createListModelSaver() {
        return null;
    }

    public void reloadRelationships(T model, Cursor cursor) {
    }

    public ModelCache<T> getModelCache() {
        return modelCache;
    }

    public ModelSaver<T> getModelSaver() {
        return modelSaver;
    }

    public void save(T model) {
        save(model, definition.getWritableDatabase());
    }

    public void save(T model, DatabaseWrapper wrapper) {
        if (exists(model, wrapper)) {
            update(model, wrapper);
        } else {
            insert(model, wrapper);
        }
    }

    public void insert(T model) {
        insert(model, definition.getWritableDatabase());
    }

    public void insert(T model, DatabaseWrapper wrapper) {
        DatabaseStatement statement = wrapper.compile(getInsertStatementQuery(), new ArrayList<>());
        try {
            bindToInsertStatement(statement, model, 0);
            updateAutoIncrement(model, statement.statement.executeInsert());
        } finally {
            statement.statement.close();
        }
    }

    public void update(T model) {
        update(model, definition.getWritableDatabase());
    }

    public void update(T model, DatabaseWrapper wrapper) {
        ContentValues values = new ContentValues();
        bindToContentValues(values, model);
        StringBuilder sql = new StringBuilder("UPDATE ").append(getTableName()).append(" SET ");
        List<Object> args = new ArrayList<>();
        for (String column : values.keySet()) {
            sql.append(args.isEmpty() ? "" : ",").append(com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(column)).append("=?");
            args.add(values.get(column));
        }
        sql.append(" WHERE ");
        getPrimaryConditionClause(model).appendTo(sql, args);
        wrapper.execute(sql.toString(), args);
    }

    public void delete(T model) {
        delete(model, definition.getWritableDatabase());
    }

    public void delete(T model, DatabaseWrapper wrapper) {
        StringBuilder sql = new StringBuilder("DELETE FROM ").append(getTableName()).append(" WHERE ");
        List<Object> args = new ArrayList<>();
        getPrimaryConditionClause(model).appendTo(sql, args);
        wrapper.execute(sql.toString(), args);
        updateAutoIncrement(model, 0);
    }
}
