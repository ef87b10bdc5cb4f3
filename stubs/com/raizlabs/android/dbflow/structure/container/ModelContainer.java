// Stand-in for DBFlow 3.1 (not served): ModelContainer, a row held as column values.
package com.raizlabs.android.dbflow.structure.container;

import com.raizlabs.android.dbflow.structure.Model;

public interface ModelContainer<T, D> extends Model {
    /** getValue */
    Object getValue(String column);

    /** getInstance: the value as a container of the given table. */
    ModelContainer getInstance(Object value, Class<?> table);

    /** put */
    void put(String column, Object value);

    /** putDefault */
    void putDefault(String column);

    /** getIntValue */
    int getIntValue(String column);

    /** getLongValue */
    long getLongValue(String column);

    /** getBooleanValue */
    boolean getBooleanValue(String column);

    /** getStringValue */
    String getStringValue(String column);

    /** getFloatValue */
    float getFloatValue(String column);
}
