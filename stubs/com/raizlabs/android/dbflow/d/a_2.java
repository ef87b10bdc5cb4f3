// Stand-in for DBFlow 3.1 (not served): BaseContentProvider, here only its PropertyConverter type.
package com.raizlabs.android.dbflow.d;

import com.raizlabs.android.dbflow.e.a.a.c_2;

public abstract class a_2 {
    /** PropertyConverter: the column property for a column name. */
    public interface a_3 {
        default c_2 fromName(String columnName) {
            throw new IllegalArgumentException("No column " + columnName);
        }
    }
}
