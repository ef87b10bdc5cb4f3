// Stand-in for DBFlow 3.1 (not served): ModelContainer, a row held as column values.
package com.raizlabs.android.dbflow.structure.container;

import com.raizlabs.android.dbflow.structure.Model;

public interface ModelContainer<T, D> extends Model {
    /** getValue */
    Object a(String column);

    /** getInstance: the value as a container of the given table. */
    ModelContainer a(Object value, Class<?> table);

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
