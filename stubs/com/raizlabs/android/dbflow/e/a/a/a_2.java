// Stand-in for DBFlow 3.1 (not served): BaseProperty, a table column; its SQL is the back-quoted name.
package com.raizlabs.android.dbflow.e.a.a;

import com.raizlabs.android.dbflow.e.a.Condition;

public class a_2 implements c_2 {
    private final String name;

    public a_2(Class<?> table, String columnName) {
        name = com.raizlabs.android.dbflow.e.c_2.c(columnName);
    }

    /** getCursorKey: the back-quoted column name. */
    public String e() {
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
