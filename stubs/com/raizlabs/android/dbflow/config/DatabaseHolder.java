// Stand-in for DBFlow 3.1 (not served): DatabaseHolder, which database serves each key class and table.
package com.raizlabs.android.dbflow.config;

import java.util.HashMap;
import java.util.Map;

public class DatabaseHolder {
    final Map<Class<?>, DatabaseDefinition> byKey = new HashMap<>();
    final Map<String, DatabaseDefinition> byName = new HashMap<>();
    final Map<Class<?>, DatabaseDefinition> byTable = new HashMap<>();

    void add(Class<?> key, DatabaseDefinition definition) {
        byKey.put(key, definition);
        byName.put(definition.name, definition);
        for (Class<?> table : definition.adapters.keySet()) {
            byTable.put(table, definition);
        }
    }
}
