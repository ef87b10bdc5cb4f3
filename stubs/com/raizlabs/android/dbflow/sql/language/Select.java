// Stand-in for DBFlow 3.1 (not served): Select, the columns of a SELECT.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.Model;

/**
 * Joins columns with commas into a SELECT list, or uses * when none are given.
 */
public class Select {
    private final String columns;

    public Select(IProperty... properties) {
        columns = properties.length == 0 ? "*" : join(properties);
    }

    static String join(IProperty[] properties) {
        StringBuilder sql = new StringBuilder();
        for (IProperty property : properties) {
            sql.append(sql.length() == 0 ? "" : ",").append(property);
        }
        return sql.toString();
    }

    /** from() */
    public <T extends Model> Where<T> from(Class<T> table) {
        return new Where<>(table, columns, false);
    }
}
