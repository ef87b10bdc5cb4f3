// Stand-in for DBFlow 3.1 (not served): CacheableListModelSaver (saving goes through the adapter here).
package com.raizlabs.android.dbflow.sql.saveable;

public class CacheableListModelSaver<T, A> extends ListModelSaver<T, A> {
    public CacheableListModelSaver(ModelSaver<T> saver) {
    }
}
