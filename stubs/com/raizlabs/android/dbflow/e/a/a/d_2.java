// Stand-in for DBFlow 3.1 (not served): IntProperty, an INTEGER column.
package com.raizlabs.android.dbflow.e.a.a;

import com.raizlabs.android.dbflow.e.a.Condition;

public class d_2 extends a_2 {
    public d_2(Class<?> table, String columnName) {
        super(table, columnName);
    }

    /** is */
    public Condition a(int value) {
        return compare("=", value);
    }
}
