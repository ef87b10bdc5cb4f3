// Stand-in for DBFlow 3.1 (not served): Property<V>, a column of any value type.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Condition;

public class Property<V> extends BaseProperty {
    public Property(Class<?> table, String columnName) {
        super(table, columnName);
    }

    /** is */
    public Condition is(V value) {
        return compare("=", value);
    }

    /** eq */
    public Condition eq(V value) {
        return compare("=", value);
    }

    /** isNot */
    public Condition isNot(V value) {
        return compare("!=", value);
    }
}
