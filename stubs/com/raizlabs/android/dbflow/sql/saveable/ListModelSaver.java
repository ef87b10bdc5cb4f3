// Stand-in for DBFlow 3.1 (not served): ListModelSaver, the saver type a caching adapter declares
// (saving goes through the adapter here).
package com.raizlabs.android.dbflow.sql.saveable;

public class ListModelSaver<T, A> {
}
