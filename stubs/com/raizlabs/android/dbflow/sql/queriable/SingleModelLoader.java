// Stand-in for DBFlow 3.1 (not served): SingleModelLoader, the loader type a caching adapter declares (queries here always read the table).
package com.raizlabs.android.dbflow.sql.queriable;

public class SingleModelLoader {
}
