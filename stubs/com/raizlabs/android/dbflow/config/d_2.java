// Stand-in for DBFlow 3.1 (not served): DatabaseHolder, which database serves each key class and table.
package com.raizlabs.android.dbflow.config;

import java.util.HashMap;
import java.util.Map;

public class d_2 {
    final Map<Class<?>, c_2> byKey = new HashMap<>();
    final Map<String, c_2> byName = new HashMap<>();
    final Map<Class<?>, c_2> byTable = new HashMap<>();

    void add(Class<?> key, c_2 definition) {
        byKey.put(key, definition);
        byName.put(definition.name, definition);
        for (Class<?> table : definition.adapters.keySet()) {
            byTable.put(table, definition);
        }
    }
}
