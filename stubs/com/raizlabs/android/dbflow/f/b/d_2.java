// Stand-in for DBFlow 3.1 (not served): ModelContainerAdapter; a(model) gives the model's key container.
package com.raizlabs.android.dbflow.f.b;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.c_2;
import com.raizlabs.android.dbflow.e.a.e_2;
import com.raizlabs.android.dbflow.f.c.f_2;
import com.raizlabs.android.dbflow.f.c.g;
import com.raizlabs.android.dbflow.f.h;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("rawtypes")
public abstract class d_2<T extends h> {
    /** The Java type of each column. */
    protected final Map<String, Class> a = new HashMap<>();

    public d_2(c_2 definition) {
    }

    /** toForeignKeyContainer */
    public abstract b_2<T> a(T model);

    public abstract Class getModelClass();

    public abstract String getTableName();

    public abstract void bindToContentValues(ContentValues values, T model);

    public abstract void bindToInsertStatement(f_2 statement, T model, int start);

    public abstract boolean exists(T model, g wrapper);

    public abstract e_2 getPrimaryConditionClause(T model);

    public abstract void loadFromCursor(Cursor cursor, T model);
}
