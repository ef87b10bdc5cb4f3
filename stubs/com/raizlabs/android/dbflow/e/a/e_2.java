// Stand-in for DBFlow 3.1 (not served): ConditionGroup, conditions joined by AND.
package com.raizlabs.android.dbflow.e.a;

import java.util.ArrayList;
import java.util.List;

public class e_2 implements o {
    private final List<o> conditions = new ArrayList<>();

    /** clause() */
    public static e_2 i() {
        return new e_2();
    }

    /** and() */
    public e_2 a(o condition) {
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
            sql.append(i == 0 ? "" : " AND ");
            conditions.get(i).appendTo(sql, args);
        }
        sql.append(')');
    }
}
