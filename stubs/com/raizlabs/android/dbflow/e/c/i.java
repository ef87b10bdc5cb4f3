// Stand-in for DBFlow 3.1 (not served): SingleKeyCacheableListModelLoader (queries here always read the table).
package com.raizlabs.android.dbflow.e.c;

public class i<T> extends d_2 {
    public i(Class<T> table) {
    }
}
