// Stand-in for DBFlow 3.1 (not served): Method, here COUNT() as a selected column.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class Method implements IProperty {
    private final String sql;

    private Method(String sql) {
        this.sql = sql;
    }

    /** count(): COUNT(*) without columns, else COUNT of the columns given. */
    public static Method count(IProperty... properties) {
        return new Method("COUNT(" + (properties.length == 0 ? "*" : Select.join(properties)) + ")");
    }

    @Override
    public String toString() {
        return sql;
    }
}
