// Stand-in for DBFlow 3.1 (not served): AsyncQuery, runs a query or delete on a background thread
// and hands the result to the callback on the main thread.
package com.raizlabs.android.dbflow.sql.language;

import android.os.Handler;
import android.os.Looper;

import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;
import com.raizlabs.android.dbflow.structure.Model;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncQuery<T extends Model> {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "DBFlow async query");
        thread.setDaemon(true);
        return thread;
    });

    private final Where<T> where;
    private QueryTransaction.QueryResultListCallback<T> listCallback;
    private QueryTransaction.QueryResultSingleCallback<T> singleCallback;

    AsyncQuery(Where<T> where) {
        this.where = where;
    }

    /** queryListResultCallback */
    public AsyncQuery<T> queryListResultCallback(QueryTransaction.QueryResultListCallback<T> callback) {
        listCallback = callback;
        return this;
    }

    /** querySingleResultCallback */
    public AsyncQuery<T> querySingleResultCallback(QueryTransaction.QueryResultSingleCallback<T> callback) {
        singleCallback = callback;
        return this;
    }

    /** execute */
    public void execute() {
        final Handler main = new Handler(Looper.getMainLooper());
        final QueryTransaction transaction = new QueryTransaction();
        // Runs on one private daemon thread here; DBFlow instead queues the query as a transaction
        // of the table's database.
        EXECUTOR.execute(() -> {
            if (where.delete) {
                where.executeDelete();
            }
            if (listCallback != null) {
                final List<T> rows = where.queryList();
                main.post(() -> listCallback.onListQueryResult(transaction, rows));
            }
            if (singleCallback != null) {
                final T row = where.querySingle();
                main.post(() -> singleCallback.onSingleQueryResult(transaction, row));
            }
        });
    }
}
