// Stand-in for DBFlow 3.1 (not served): DatabaseConfig, a database key class and its listener.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.structure.database.DatabaseHelperListener;

/**
 * Pairs a database key class with an optional listener, which FlowManager.init passes when opening
 * it.
 */
public class DatabaseConfig {
    final Class<?> databaseClass;
    final DatabaseHelperListener listener;

    private DatabaseConfig(Builder builder) {
        databaseClass = builder.databaseClass;
        listener = builder.listener;
    }

    public static class Builder {
        private final Class<?> databaseClass;
        private DatabaseHelperListener listener;

        public Builder(Class<?> databaseClass) {
            this.databaseClass = databaseClass;
        }

        public Builder helperListener(DatabaseHelperListener listener) {
            this.listener = listener;
            return this;
        }

        public DatabaseConfig build() {
            return new DatabaseConfig(this);
        }
    }
}
