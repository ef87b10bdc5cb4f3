// Stand-in for DBFlow 3.1 (not served): IntProperty, an INTEGER column.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Condition;

public class IntProperty extends BaseProperty {
    public IntProperty(Class<?> table, String columnName) {
        super(table, columnName);
    }

    /** is */
    public Condition is(int value) {
        return compare("=", value);
    }
}
