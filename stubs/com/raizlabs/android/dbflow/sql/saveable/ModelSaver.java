// Stand-in for DBFlow 3.1 (not served): ModelSaver, the saver type an adapter hands to its list saver
// (saving goes through the adapter here).
package com.raizlabs.android.dbflow.sql.saveable;

public class ModelSaver<T> {
}
