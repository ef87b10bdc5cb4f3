// Stand-in for DBFlow 3.1 (not served): the model cache of a caching ModelAdapter (queries always read the table).
package com.raizlabs.android.dbflow.f;

import java.util.HashMap;
import java.util.Map;

public class ModelCache<T> {
    private final Map<Object, T> models = new HashMap<>();

    /** clear */
    public synchronized void a() {
        models.clear();
    }

    /** removeModel */
    public synchronized void a(Object id) {
        models.remove(id);
    }

    /** addModel */
    public synchronized void a(Object id, T model) {
        models.put(id, model);
    }
}
