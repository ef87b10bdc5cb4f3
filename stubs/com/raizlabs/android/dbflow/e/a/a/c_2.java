// Stand-in for DBFlow 3.1 (not served): IProperty, a column or expression; toString() gives its SQL.
package com.raizlabs.android.dbflow.e.a.a;

public interface c_2 {
}
