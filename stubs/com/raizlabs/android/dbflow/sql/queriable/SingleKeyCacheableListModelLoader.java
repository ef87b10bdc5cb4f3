// Stand-in for DBFlow 3.1 (not served): SingleKeyCacheableListModelLoader (queries here always read the table).
package com.raizlabs.android.dbflow.sql.queriable;

public class SingleKeyCacheableListModelLoader<T> extends ListModelLoader {
    public SingleKeyCacheableListModelLoader(Class<T> table) {
    }
}
