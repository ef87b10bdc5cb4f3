// Stand-in for DBFlow 3.1 (not served): ModelContainerAdapter; toForeignKeyContainer(model) gives the model's key container.
package com.raizlabs.android.dbflow.structure.container;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.Model;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("rawtypes")
public abstract class ModelContainerAdapter<T extends Model> {
    /** The Java type of each column. */
    protected final Map<String, Class> columnMap = new HashMap<>();

    /**
     * The definition is ignored and no save, insert, update or delete is offered, unlike DBFlow's
     * adapter, which uses its definition and stores containers itself.
     */
    public ModelContainerAdapter(DatabaseDefinition definition) {
    }

    /** toForeignKeyContainer */
    public abstract ForeignKeyContainer<T> toForeignKeyContainer(T model);

    public abstract Class getModelClass();

    public abstract String getTableName();

    public abstract void bindToContentValues(ContentValues values, T model);

    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

    public abstract boolean exists(T model, DatabaseWrapper wrapper);

    public abstract ConditionGroup getPrimaryConditionClause(T model);

    public abstract void loadFromCursor(Cursor cursor, T model);
}
