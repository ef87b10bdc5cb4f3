// Stand-in for DBFlow 3.1 (not served): ModelContainer, a row held as column values.
package com.raizlabs.android.dbflow.f.b;

import com.raizlabs.android.dbflow.f.h;

public interface c_2<T, D> extends h {
    /** getValue */
    Object a(String column);

    /** getInstance: the value as a container of the given table. */
    c_2 a(Object value, Class<?> table);

    /** put */
    void a(String column, Object value);

    /** putDefault */
    void b(String column);

    /** getIntValue */
    int c(String column);

    /** getLongValue */
    long d(String column);

    /** getBooleanValue */
    boolean e(String column);

    /** getStringValue */
    String f(String column);

    /** getFloatValue */
    float g(String column);
}
