// Stand-in for DBFlow 3.1 (not served): SQLCondition, a part of a WHERE clause.
package com.raizlabs.android.dbflow.e.a;

import java.util.List;

public interface o {
    /** Appends this condition's SQL with a ? for each value, and the values in the same order. */
    void appendTo(StringBuilder sql, List<Object> args);
}
