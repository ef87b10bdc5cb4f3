// Stand-in for DBFlow 3.1 (not served): Trigger, CREATE TRIGGER IF NOT EXISTS on a table's database.
package com.raizlabs.android.dbflow.e.e;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.e.a.a.c_2;
import com.raizlabs.android.dbflow.e.c.l;

public class b_2 {
    private final String name;
    private String time = "BEFORE";

    private b_2(String name) {
        this.name = name;
    }

    /** create */
    public static b_2 a(String name) {
        return new b_2(name);
    }

    /** after */
    public b_2 b() {
        time = "AFTER";
        return this;
    }

    /** update(table, columns...): fires on an UPDATE of the columns given, or of any column when none are. */
    public Method a(Class<?> table, c_2... columns) {
        StringBuilder event = new StringBuilder("UPDATE");
        for (int i = 0; i < columns.length; i++) {
            event.append(i == 0 ? " OF " : ",").append(columns[i]);
        }
        return new Method(table, event + " ON " + FlowManager.a(table));
    }

    /** TriggerMethod and CompletedTrigger. */
    public class Method {
        private final Class<?> table;
        private final String on;
        private String body;

        Method(Class<?> table, String on) {
            this.table = table;
            this.on = on;
        }

        /** begin */
        public Method a(l<?> statement) {
            body = statement.getQuery();
            return this;
        }

        /** enable */
        public void b() {
            FlowManager.h((Class) table).getDatabaseDefinition().m().a("CREATE TRIGGER IF NOT EXISTS `" + name + "` "
                    + time + " " + on + " BEGIN " + body + "; END");
        }
    }
}
