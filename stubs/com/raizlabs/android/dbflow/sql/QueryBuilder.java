// Stand-in for DBFlow 3.1 (not served): QueryBuilder, here only its name quoting.
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {
    /** quoteIfNeeded: wraps a name in back-quotes unless it already is. */
    public static String quoteIfNeeded(String name) {
        return name.startsWith("`") && name.endsWith("`") && name.length() > 1 ? name : "`" + name + "`";
    }
}
