// Stand-in for DBFlow 3.1 (not served): ModelAdapter, the base of the generated *_Adapter classes;
// it writes and deletes rows with the SQL and bindings the subclass gives.
package com.raizlabs.android.dbflow.f;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.c_2;
import com.raizlabs.android.dbflow.e.a.e_2;
import com.raizlabs.android.dbflow.e.c.d_2;
import com.raizlabs.android.dbflow.e.c.k;
import com.raizlabs.android.dbflow.e.d.ModelSaver;
import com.raizlabs.android.dbflow.f.c.f_2;
import com.raizlabs.android.dbflow.f.c.g;

import java.util.ArrayList;
import java.util.List;

public abstract class i<T extends h> {
    private final c_2 definition;
    private final ModelCache<T> modelCache = new ModelCache<>();
    private final ModelSaver<T> modelSaver = new ModelSaver<>();

    public i(c_2 definition) {
        this.definition = definition;
    }

    public c_2 getDatabaseDefinition() {
        return definition;
    }

    public abstract Class<T> getModelClass();

    public abstract String getTableName();

    public abstract com.raizlabs.android.dbflow.e.a.a.c_2[] getAllColumnProperties();

    public abstract void bindToContentValues(ContentValues values, T model);

    public abstract void bindToInsertStatement(f_2 statement, T model, int start);

    public abstract String getInsertStatementQuery();

    public abstract String getCompiledStatementQuery();

    public abstract String getCreationQuery();

    public abstract void loadFromCursor(Cursor cursor, T model);

    public abstract boolean exists(T model, g wrapper);

    public abstract e_2 getPrimaryConditionClause(T model);

    public abstract T newInstance();

    public abstract com.raizlabs.android.dbflow.e.a.a.c_2 getProperty(String columnName);

    public void bindToInsertValues(ContentValues values, T model) {
        bindToContentValues(values, model);
    }

    public void bindToStatement(f_2 statement, T model) {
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

    public k createSingleModelLoader() {
        return null;
    }

    public d_2 createListModelLoader() {
        return null;
    }

    public com.raizlabs.android.dbflow.e.d.b_2<T, i<T>> createListModelSaver() {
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
        save(model, definition.m());
    }

    public void save(T model, g wrapper) {
        if (exists(model, wrapper)) {
            update(model, wrapper);
        } else {
            insert(model, wrapper);
        }
    }

    public void insert(T model) {
        insert(model, definition.m());
    }

    public void insert(T model, g wrapper) {
        f_2 statement = wrapper.compile(getInsertStatementQuery(), new ArrayList<>());
        try {
            bindToInsertStatement(statement, model, 0);
            updateAutoIncrement(model, statement.statement.executeInsert());
        } finally {
            statement.statement.close();
        }
    }

    public void update(T model) {
        update(model, definition.m());
    }

    public void update(T model, g wrapper) {
        ContentValues values = new ContentValues();
        bindToContentValues(values, model);
        StringBuilder sql = new StringBuilder("UPDATE ").append(getTableName()).append(" SET ");
        List<Object> args = new ArrayList<>();
        for (String column : values.keySet()) {
            sql.append(args.isEmpty() ? "" : ",").append(com.raizlabs.android.dbflow.e.c_2.c(column)).append("=?");
            args.add(values.get(column));
        }
        sql.append(" WHERE ");
        getPrimaryConditionClause(model).appendTo(sql, args);
        wrapper.execute(sql.toString(), args);
    }

    public void delete(T model) {
        delete(model, definition.m());
    }

    public void delete(T model, g wrapper) {
        StringBuilder sql = new StringBuilder("DELETE FROM ").append(getTableName()).append(" WHERE ");
        List<Object> args = new ArrayList<>();
        getPrimaryConditionClause(model).appendTo(sql, args);
        wrapper.execute(sql.toString(), args);
        updateAutoIncrement(model, 0);
    }
}
