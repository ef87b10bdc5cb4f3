// Stand-in for DBFlow 3.1 (not served): ForeignKeyContainer, the key columns of a referenced row,
// which toModel() loads.
package com.raizlabs.android.dbflow.structure.container;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Condition;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.structure.Model;

import java.util.LinkedHashMap;
import java.util.Map;

public class ForeignKeyContainer<T extends Model> implements ModelContainer<T, Map<String, Object>> {
    private final Class<T> table;
    private final Map<String, Object> data = new LinkedHashMap<>();

    public ForeignKeyContainer(Class<T> table) {
        this.table = table;
    }

    @Override
    public Object getValue(String column) {
        return data.get(column);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public ModelContainer getInstance(Object value, Class<?> table) {
        if (value == null || value instanceof ModelContainer) {
            return (ModelContainer) value;
        }
        ForeignKeyContainer container = new ForeignKeyContainer(table);
        container.data.putAll((Map<String, Object>) value);
        return container;
    }

    @Override
    public void put(String column, Object value) {
        data.put(column, value);
    }

    /** put under the property's column name */
    public void put(com.raizlabs.android.dbflow.sql.language.property.IProperty property, Object value) {
        data.put(property.toString().replace("`", ""), value);
    }

    @Override
    public void putDefault(String column) {
        data.put(column, null);
    }

    @Override
    public int getIntValue(String column) {
        Object value = data.get(column);
        return value == null ? 0 : ((Number) value).intValue();
    }

    @Override
    public long getLongValue(String column) {
        Object value = data.get(column);
        return value == null ? 0 : ((Number) value).longValue();
    }

    @Override
    public boolean getBooleanValue(String column) {
        Object value = data.get(column);
        return value instanceof Boolean ? (Boolean) value : value != null && ((Number) value).intValue() != 0;
    }

    @Override
    public String getStringValue(String column) {
        Object value = data.get(column);
        return value == null ? null : value.toString();
    }

    @Override
    public float getFloatValue(String column) {
        Object value = data.get(column);
        return value == null ? 0 : ((Number) value).floatValue();
    }

    /** toModel: the referenced row, read from its table; null when it is gone. */
    public T toModel() {
        Where<T> query = SQLite.select().from(table);
        // Every stored column, key or not, becomes an equality condition, whereas DBFlow's
        // container queries with the adapter's primary condition clause, so here any extra entry
        // must also match the row.
        for (Map.Entry<String, Object> key : data.entrySet()) {
            query.a(new Condition(com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(key.getKey()), "=", key.getValue()));
        }
        return query.querySingle();
    }
}
