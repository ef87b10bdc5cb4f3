// Stand-in for DBFlow 3.1 (not served): SQLite, where SELECT, SELECT COUNT and DELETE start.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.Model;

public class SQLite {
    /** select() */
    public static Select select(IProperty... properties) {
        return new Select(properties);
    }

    /** selectCountOf() */
    public static Select selectCountOf(IProperty... properties) {
        return new Select(Method.count(properties));
    }

    /** delete(table) */
    public static <T extends Model> Where<T> delete(Class<T> table) {
        return new Where<>(table, null, true);
    }
}
