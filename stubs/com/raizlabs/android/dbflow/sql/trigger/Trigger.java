// Stand-in for DBFlow 3.1 (not served): Trigger, CREATE TRIGGER IF NOT EXISTS on a table's database.
package com.raizlabs.android.dbflow.sql.trigger;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.queriable.StringQuery;

public class Trigger {
    private final String name;
    private String time = "BEFORE";

    private Trigger(String name) {
        this.name = name;
    }

    /** create */
    public static Trigger create(String name) {
        return new Trigger(name);
    }

    /** after */
    public Trigger after() {
        time = "AFTER";
        return this;
    }

    /** update(table, columns...): fires on an UPDATE of the columns given, or of any column when none are. */
    public Method update(Class<?> table, IProperty... columns) {
        StringBuilder event = new StringBuilder("UPDATE");
        for (int i = 0; i < columns.length; i++) {
            event.append(i == 0 ? " OF " : ",").append(columns[i]);
        }
        return new Method(table, event + " ON " + FlowManager.getTableName(table));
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
        public Method begin(StringQuery<?> statement) {
            body = statement.getQuery();
            return this;
        }

        /** enable */
        public void enable() {
            FlowManager.getModelAdapter((Class) table).getDatabaseDefinition().getWritableDatabase().execSQL("CREATE TRIGGER IF NOT EXISTS `" + name + "` "
                    + time + " " + on + " BEGIN " + body + "; END");
        }
    }
}
