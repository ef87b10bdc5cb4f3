// Stand-in for DBFlow 3.1 (not served): IProperty, a column or expression; toString() gives its SQL.
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {
}
