// Stand-in for DBFlow 3.1 (not served): QueryTransaction, handed to the result callbacks of an async query.
package com.raizlabs.android.dbflow.f.c.a;

import com.raizlabs.android.dbflow.f.h;

import java.util.List;

public class g {
    /** QueryResultListCallback */
    public interface c_2<T extends h> {
        void a(g transaction, List<T> result);
    }

    /** QueryResultSingleCallback; the result is null when nothing matched. */
    public interface d_2<T extends h> {
        void a(g transaction, T result);
    }
}
