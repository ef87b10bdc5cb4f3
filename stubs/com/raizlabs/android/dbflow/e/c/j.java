// Stand-in for DBFlow 3.1 (not served): SingleKeyCacheableModelLoader (queries here always read the table).
package com.raizlabs.android.dbflow.e.c;

public class j<T> extends k {
    public j(Class<T> table) {
    }
}
