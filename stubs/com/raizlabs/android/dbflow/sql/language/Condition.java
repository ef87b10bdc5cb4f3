// Stand-in for DBFlow 3.1 (not served): Condition, one column compared with bound values.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public class Condition implements SQLCondition {
    private final String column;
    private final String operator;
    private final Object[] values;

    /** With the operator "IN" the values form the list; otherwise there is one value. */
    public Condition(String column, String operator, Object... values) {
        this.column = column;
        this.operator = operator;
        this.values = values;
    }

    @Override
    public void appendTo(StringBuilder sql, List<Object> args) {
        sql.append(column).append(' ').append(operator).append(' ');
        if ("IN".equals(operator)) {
            sql.append('(');
            for (int i = 0; i < values.length; i++) {
                sql.append(i == 0 ? "?" : ",?");
                args.add(values[i]);
            }
            sql.append(')');
        } else {
            sql.append('?');
            args.add(values[0]);
        }
    }
}
