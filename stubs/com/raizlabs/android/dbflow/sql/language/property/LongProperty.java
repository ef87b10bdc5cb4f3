// Stand-in for DBFlow 3.1 (not served): LongProperty, an INTEGER column read as long.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Condition;

public class LongProperty extends BaseProperty {
    public LongProperty(Class<?> table, String columnName) {
        super(table, columnName);
    }

    /** is */
    public Condition is(long value) {
        return compare("=", value);
    }

    /** eq */
    public Condition eq(long value) {
        return compare("=", value);
    }

    /** in(first, rest...) */
    public Condition in(long first, long... rest) {
        Object[] values = new Object[rest.length + 1];
        values[0] = first;
        for (int i = 0; i < rest.length; i++) {
            values[i + 1] = rest[i];
        }
        return new Condition(getCursorKey(), "IN", values);
    }
}
