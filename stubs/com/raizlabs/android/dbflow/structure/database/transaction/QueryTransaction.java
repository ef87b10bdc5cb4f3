// Stand-in for DBFlow 3.1 (not served): QueryTransaction, handed to the result callbacks of an async query.
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.structure.Model;

import java.util.List;

public class QueryTransaction {
    /** QueryResultListCallback */
    public interface QueryResultListCallback<T extends Model> {
        void onListQueryResult(QueryTransaction transaction, List<T> result);
    }

    /** QueryResultSingleCallback; the result is null when nothing matched. */
    public interface QueryResultSingleCallback<T extends Model> {
        void onSingleQueryResult(QueryTransaction transaction, T result);
    }
}
