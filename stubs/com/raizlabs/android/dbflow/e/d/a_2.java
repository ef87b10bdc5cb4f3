// Stand-in for DBFlow 3.1 (not served): CacheableListModelSaver (saving goes through the adapter here).
package com.raizlabs.android.dbflow.e.d;

public class a_2<T, A> extends b_2<T, A> {
    public a_2(ModelSaver<T> saver) {
    }
}
