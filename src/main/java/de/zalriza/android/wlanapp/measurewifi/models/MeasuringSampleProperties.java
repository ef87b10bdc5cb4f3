package de.zalriza.android.wlanapp.measurewifi.models;

import com.raizlabs.android.dbflow.e.a.a.a_2;
import com.raizlabs.android.dbflow.e.a.a.b_2;
import com.raizlabs.android.dbflow.e.a.a.c_2;
import com.raizlabs.android.dbflow.e.a.a.d_2;
import com.raizlabs.android.dbflow.e.a.a.e_2;
import com.raizlabs.android.dbflow.e.a.a.f_2;

/**
 * Column descriptors for the MeasuringSample table. The names must match the creation query in
 * MeasuringSampleAdapter.
 */
public final class MeasuringSampleProperties {
  public static final e_2 idProperty = new e_2(MeasuringSample.class, "mId");
  public static final e_2 periodIdProperty = new e_2(MeasuringSample.class, "mMeasuringPeriod_mId");
  public static final f_2<String> nameProperty = new f_2<>(MeasuringSample.class, "name");
  public static final e_2 timestampProperty = new e_2(MeasuringSample.class, "timestamp");
  public static final b_2 bandwidthProperty = new b_2(MeasuringSample.class, "bandwidth");
  public static final d_2 dbmProperty = new d_2(MeasuringSample.class, "dbm");
  public static final d_2 linkSpeedProperty = new d_2(MeasuringSample.class, "link_speed");
  /**
   * Typed as Boolean here, although the adapter stores the value as INTEGER 1 or 0.
   */
  public static final f_2<Boolean> disconnectedProperty = new f_2<Boolean>(MeasuringSample.class, "is_disconnected");
  public static final com.raizlabs.android.dbflow.d.a_2.a_3 defaultTypeConverter = new com.raizlabs.android.dbflow.d.a_2.a_3() {};

  /**
   * The order matches the column list of the compiled insert query. Each call returns a new array.
   */
  public static final c_2[] getAllColumns() {
    return new c_2[]{idProperty, periodIdProperty, nameProperty, timestampProperty, bandwidthProperty, dbmProperty, linkSpeedProperty, disconnectedProperty};
  }

  /**
   * The cases compare against backtick-quoted names. An unknown column throws
   * IllegalArgumentException instead of returning null.
   */
  public static a_2 getColumnByName(String columnName) {
    switch (com.raizlabs.android.dbflow.e.c_2.c(columnName)) {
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
