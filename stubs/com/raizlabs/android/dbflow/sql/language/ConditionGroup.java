// Stand-in for DBFlow 3.1 (not served): ConditionGroup, conditions joined by AND.
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

public class ConditionGroup implements SQLCondition {
    private final List<SQLCondition> conditions = new ArrayList<>();

    /** clause() */
    public static ConditionGroup clause() {
        return new ConditionGroup();
    }

    /** and() */
    public ConditionGroup and(SQLCondition condition) {
        conditions.add(condition);
        return this;
    }

    public boolean isEmpty() {
        return conditions.isEmpty();
    }

    @Override
    public void appendTo(StringBuilder sql, List<Object> args) {
        sql.append('(');
        for (int i = 0; i < conditions.size(); i++) {
            // Conditions are joined only with AND here; DBFlow's ConditionGroup can also join them
            // with OR.
            sql.append(i == 0 ? "" : " AND ");
            conditions.get(i).appendTo(sql, args);
        }
        sql.append(')');
    }
}
