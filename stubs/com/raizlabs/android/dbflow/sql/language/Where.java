// Stand-in for DBFlow 3.1 (not served): From and Where in one, a SELECT or DELETE on one table with
// its conditions, order, limit and offset; values are bound as parameters.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.List;

public class Where<T extends Model> {
    private final Class<T> table;
    private final String columns;
    final boolean delete;
    private final ConditionGroup conditions = ConditionGroup.clause();
    private final List<String> order = new ArrayList<>();
    private int limit = -1;
    private int offset = -1;

    Where(Class<T> table, String columns, boolean delete) {
        this.table = table;
        this.columns = columns;
        this.delete = delete;
    }

    /** where(conditions) and and(condition) */
    public Where<T> a(SQLCondition... conditions) {
        for (SQLCondition condition : conditions) {
            this.conditions.and(condition);
        }
        return this;
    }

    /** where() */
    public Where<T> where() {
        return this;
    }

    /** orderBy(column, ascending) */
    public Where<T> orderBy(IProperty property, boolean ascending) {
        order.add(property + (ascending ? " ASC" : " DESC"));
        return this;
    }

    /** limit */
    public Where<T> limit(int limit) {
        this.limit = limit;
        return this;
    }

    /** offset */
    public Where<T> offset(int offset) {
        this.offset = offset;
        return this;
    }

    /** queryList; an empty list when nothing matches. */
    public List<T> queryList() {
        return query(limit);
    }

    /** querySingle; null when nothing matches. */
    public T querySingle() {
        List<T> rows = query(1);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** count */
    public long count() {
        return count(adapter().getDatabaseDefinition().getWritableDatabase());
    }

    /** count on the given database */
    public long count(DatabaseWrapper wrapper) {
        List<Object> args = new ArrayList<>();
        String sql = "SELECT COUNT(*) FROM " + adapter().getTableName() + where(args);
        DatabaseStatement statement = wrapper.compile(sql, args);
        try {
            return statement.statement.simpleQueryForLong();
        } finally {
            statement.statement.close();
        }
    }

    /** async */
    public AsyncQuery<T> async() {
        return new AsyncQuery<>(this);
    }

    void executeDelete() {
        List<Object> args = new ArrayList<>();
        String sql = "DELETE FROM " + adapter().getTableName() + where(args);
        adapter().getDatabaseDefinition().getWritableDatabase().execute(sql, args);
    }

    private ModelAdapter<T> adapter() {
        return FlowManager.getModelAdapter(table);
    }

    private String where(List<Object> args) {
        if (conditions.isEmpty()) {
            return "";
        }
        StringBuilder sql = new StringBuilder(" WHERE ");
        // Values go in as ? arguments here, whereas DBFlow 3 writes each value, escaped, into the
        // SQL text.
        conditions.appendTo(sql, args);
        return sql.toString();
    }

    private List<T> query(int rowLimit) {
        ModelAdapter<T> adapter = adapter();
        List<Object> args = new ArrayList<>();
        StringBuilder sql = new StringBuilder("SELECT ").append(columns).append(" FROM ")
                .append(adapter.getTableName()).append(where(args));
        if (!order.isEmpty()) {
            sql.append(" ORDER BY ").append(String.join(",", order));
        }
        if (rowLimit >= 0 || offset >= 0) {
            sql.append(" LIMIT ").append(rowLimit).append(" OFFSET ").append(Math.max(offset, 0));
        }
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = adapter.getDatabaseDefinition().getWritableDatabase().query(sql.toString(), args)) {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                rows.add(model);
            }
        }
        return rows;
    }
}
