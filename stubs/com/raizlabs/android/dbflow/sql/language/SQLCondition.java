// Stand-in for DBFlow 3.1 (not served): SQLCondition, a part of a WHERE clause.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLCondition {
    /** Appends this condition's SQL with a ? for each value, and the values in the same order. */
    void appendTo(StringBuilder sql, List<Object> args);
}
