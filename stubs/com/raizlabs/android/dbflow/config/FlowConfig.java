// Stand-in for DBFlow 3.1 (not served): FlowConfig, the context and databases FlowManager.init opens.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the application context, if any, and the database configs that FlowManager.init opens in
 * the order added.
 */
public class FlowConfig {
    final Context context;
    final List<DatabaseConfig> databases;

    private FlowConfig(Builder builder) {
        context = builder.context;
        databases = builder.databases;
    }

    public static class Builder {
        private final Context context;
        private final List<DatabaseConfig> databases = new ArrayList<>();

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder addDatabaseConfig(DatabaseConfig config) {
            databases.add(config);
            return this;
        }

        public FlowConfig build() {
            return new FlowConfig(this);
        }
    }
}
