// Stand-in for DBFlow 3.1 (not served): AsyncQuery, runs a query or delete on a background thread
// and hands the result to the callback on the main thread.
package com.raizlabs.android.dbflow.e.a;

import android.os.Handler;
import android.os.Looper;

import com.raizlabs.android.dbflow.f.c.a.g;
import com.raizlabs.android.dbflow.f.h;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncQuery<T extends h> {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "DBFlow async query");
        thread.setDaemon(true);
        return thread;
    });

    private final Where<T> where;
    private g.c_2<T> listCallback;
    private g.d_2<T> singleCallback;

    AsyncQuery(Where<T> where) {
        this.where = where;
    }

    /** queryListResultCallback */
    public AsyncQuery<T> a(g.c_2<T> callback) {
        listCallback = callback;
        return this;
    }

    /** querySingleResultCallback */
    public AsyncQuery<T> a(g.d_2<T> callback) {
        singleCallback = callback;
        return this;
    }

    /** execute */
    public void b() {
        final Handler main = new Handler(Looper.getMainLooper());
        final g transaction = new g();
        EXECUTOR.execute(() -> {
            if (where.delete) {
                where.executeDelete();
            }
            if (listCallback != null) {
                final List<T> rows = where.c();
                main.post(() -> listCallback.a(transaction, rows));
            }
            if (singleCallback != null) {
                final T row = where.d();
                main.post(() -> singleCallback.a(transaction, row));
            }
        });
    }
}
