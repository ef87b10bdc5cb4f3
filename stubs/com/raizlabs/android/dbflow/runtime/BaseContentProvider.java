// Stand-in for DBFlow 3.1 (not served): BaseContentProvider, here only its PropertyConverter type.
package com.raizlabs.android.dbflow.runtime;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public abstract class BaseContentProvider {
    /** PropertyConverter: the column property for a column name. */
    public interface PropertyConverter {
        default IProperty fromName(String columnName) {
            throw new IllegalArgumentException("No column " + columnName);
        }
    }
}
