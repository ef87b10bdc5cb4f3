// Stand-in for DBFlow 3.1 (not served): Property<V>, a column of any value type.
package com.raizlabs.android.dbflow.e.a.a;

import com.raizlabs.android.dbflow.e.a.Condition;

public class f_2<V> extends a_2 {
    public f_2(Class<?> table, String columnName) {
        super(table, columnName);
    }

    /** is */
    public Condition a(V value) {
        return compare("=", value);
    }

    /** eq */
    public Condition b(V value) {
        return compare("=", value);
    }

    /** isNot */
    public Condition c(V value) {
        return compare("!=", value);
    }
}
