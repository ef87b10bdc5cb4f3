// Stand-in for DBFlow 3.1 (not served): BaseProperty, a table column; its SQL is the back-quoted name.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Condition;

public class BaseProperty implements IProperty {
    private final String name;

    public BaseProperty(Class<?> table, String columnName) {
        name = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName);
    }

    /** getCursorKey: the back-quoted column name. */
    public String getCursorKey() {
        return name;
    }

    Condition compare(String operator, Object value) {
        return new Condition(name, operator, value);
    }

    @Override
    public String toString() {
        return name;
    }
}
