// Stand-in for DBFlow 3.1 (not served): Model, the marker of a table row type.
package com.raizlabs.android.dbflow.structure;

public interface Model {
}
