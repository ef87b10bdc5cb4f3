// Stand-in for DBFlow 3.1 (not served): FastStoreModelTransaction, here its insert form.
package com.raizlabs.android.dbflow.f.c.a;

import com.raizlabs.android.dbflow.f.c.g;
import com.raizlabs.android.dbflow.f.h;
import com.raizlabs.android.dbflow.f.i;

import java.util.ArrayList;
import java.util.List;

public class c_2<T extends h> implements d_2 {
    private final i<T> adapter;
    private final List<T> models;

    private c_2(i<T> adapter, List<T> models) {
        this.adapter = adapter;
        this.models = models;
    }

    /** insertBuilder */
    public static <T extends h> Builder<T> a(i<T> adapter) {
        return new Builder<>(adapter);
    }

    /** execute: inserts each model. */
    @Override
    public void a(g database) {
        for (T model : models) {
            adapter.insert(model, database);
        }
    }

    public static class Builder<T extends h> {
        private final i<T> adapter;
        private final List<T> models = new ArrayList<>();

        Builder(i<T> adapter) {
            this.adapter = adapter;
        }

        /** add */
        public Builder<T> a(T model) {
            models.add(model);
            return this;
        }

        /** build */
        public c_2<T> a() {
            return new c_2<>(adapter, models);
        }
    }
}
