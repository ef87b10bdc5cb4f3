/*
 * Declares one typed DBFlow property per column of the MeasuringSample table.
 * MeasuringSampleAdapter uses these properties for the cursor keys it binds under, for its
 * primary-key condition and for name-to-property lookups. The column names here must match the
 * CREATE TABLE statement in that adapter, or binding and lookups will address columns that do not
 * exist.
 */
package de.zalriza.android.wlanapp.measurewifi.models;

import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.FloatProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class MeasuringSampleProperties {
  /**
   * The primary-key column, compared against model.id in the adapter's primary condition.
   */
  public static final LongProperty idProperty = new LongProperty(MeasuringSample.class, "mId");
  public static final LongProperty periodIdProperty = new LongProperty(MeasuringSample.class, "mMeasuringPeriod_mId");
  public static final Property<String> nameProperty = new Property<>(MeasuringSample.class, "name");
  public static final LongProperty timestampProperty = new LongProperty(MeasuringSample.class, "timestamp");
  public static final FloatProperty bandwidthProperty = new FloatProperty(MeasuringSample.class, "bandwidth");
  public static final IntProperty dbmProperty = new IntProperty(MeasuringSample.class, "dbm");
  public static final IntProperty linkSpeedProperty = new IntProperty(MeasuringSample.class, "link_speed");
  /**
   * Typed as Boolean, while the adapter stores the value as INTEGER 1 or 0.
   */
  public static final Property<Boolean> disconnectedProperty = new Property<Boolean>(MeasuringSample.class, "is_disconnected");
  public static final com.raizlabs.android.dbflow.runtime.BaseContentProvider.PropertyConverter defaultTypeConverter = new com.raizlabs.android.dbflow.runtime.BaseContentProvider.PropertyConverter() {};

  /**
   * The order matches the column list of the adapter's compiled insert. A new array is built on
   * every call, so a caller that changes it affects no one else.
   */
  public static final IProperty[] getAllColumns() {
    return new IProperty[]{idProperty, periodIdProperty, nameProperty, timestampProperty, bandwidthProperty, dbmProperty, linkSpeedProperty, disconnectedProperty};
  }

  /**
   * quoteIfNeeded wraps a bare name in backticks, so "dbm" and "`dbm`" both match the "`dbm`"
   * case. Any other name, including a column of another table, throws IllegalArgumentException.
   */
  public static BaseProperty getColumnByName(String columnName) {
    switch (com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName)) {
      case "`mId`": {
        return idProperty;
      }
      case "`mMeasuringPeriod_mId`": {
        return periodIdProperty;
      }
      case "`name`": {
        return nameProperty;
      }
      case "`timestamp`": {
        return timestampProperty;
      }
      case "`bandwidth`": {
        return bandwidthProperty;
      }
      case "`dbm`": {
        return dbmProperty;
      }
      case "`link_speed`": {
        return linkSpeedProperty;
      }
      case "`is_disconnected`": {
        return disconnectedProperty;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }
}
