// Stand-in for DBFlow 3.1 (not served): FastStoreModelTransaction, here its insert form.
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the insert form exists and each model goes through the adapter's insert, unlike DBFlow's,
 * which also builds save and update transactions.
 */
public class FastStoreModelTransaction<T extends Model> implements ITransaction {
    private final ModelAdapter<T> adapter;
    private final List<T> models;

    private FastStoreModelTransaction(ModelAdapter<T> adapter, List<T> models) {
        this.adapter = adapter;
        this.models = models;
    }

    /** insertBuilder */
    public static <T extends Model> Builder<T> insertBuilder(ModelAdapter<T> adapter) {
        return new Builder<>(adapter);
    }

    /** execute: inserts each model. */
    @Override
    public void execute(DatabaseWrapper database) {
        for (T model : models) {
            adapter.insert(model, database);
        }
    }

    public static class Builder<T extends Model> {
        private final ModelAdapter<T> adapter;
        private final List<T> models = new ArrayList<>();

        Builder(ModelAdapter<T> adapter) {
            this.adapter = adapter;
        }

        /** add */
        public Builder<T> add(T model) {
            models.add(model);
            return this;
        }

        /** build */
        public FastStoreModelTransaction<T> build() {
            return new FastStoreModelTransaction<>(adapter, models);
        }
    }
}
