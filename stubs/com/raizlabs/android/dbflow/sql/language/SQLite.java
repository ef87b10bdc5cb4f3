// Stand-in for DBFlow 3.1 (not served): SQLite, where SELECT, SELECT COUNT and DELETE start.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.Model;

public class SQLite {
    /** select() */
    public static Select a(IProperty... properties) {
        return new Select(properties);
    }

    /** selectCountOf() */
    public static Select b(IProperty... properties) {
        return new Select(Method.a(properties));
    }

    /** delete(table) */
    public static <T extends Model> Where<T> a(Class<T> table) {
        return new Where<>(table, null, true);
    }
}
