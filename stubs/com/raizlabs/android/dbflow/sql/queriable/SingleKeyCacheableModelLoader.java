// Stand-in for DBFlow 3.1 (not served): SingleKeyCacheableModelLoader (queries here always read the table).
package com.raizlabs.android.dbflow.sql.queriable;

public class SingleKeyCacheableModelLoader<T> extends SingleModelLoader {
    public SingleKeyCacheableModelLoader(Class<T> table) {
    }
}
