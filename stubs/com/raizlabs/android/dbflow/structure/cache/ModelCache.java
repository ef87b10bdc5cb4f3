// Stand-in for DBFlow 3.1 (not served): the model cache of a caching ModelAdapter. Queries here always
// read the table, so it keeps nothing: adding, removing and clearing have no effect.
package com.raizlabs.android.dbflow.structure.cache;

public class ModelCache<T> {
    /** clear */
    public void clear() {
    }

    /** removeModel */
    public void removeModel(Object id) {
    }

    /** addModel */
    public void addModel(Object id, T model) {
    }
}
