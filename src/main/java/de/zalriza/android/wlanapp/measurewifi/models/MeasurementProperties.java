package de.zalriza.android.wlanapp.measurewifi.models;

/**
 * Column descriptors for the `Measurement` table. Their names must match the strings used in
 * MeasurementAdapter2 and the table schema.
 */
public final class MeasurementProperties {
  public static final com.raizlabs.android.dbflow.d.a_2.a_3 sqlProvider = new com.raizlabs.android.dbflow.d.a_2.a_3() {};
  
  /**
   * The key column is named mId, unlike the snake_case names of the other columns.
   */
  public static final com.raizlabs.android.dbflow.e.a.a.e_2 idColumn = new com.raizlabs.android.dbflow.e.a.a.e_2(Measurement.class, "mId");
  
  public static final com.raizlabs.android.dbflow.e.a.a.f_2<String> nameColumn = new com.raizlabs.android.dbflow.e.a.a.f_2<>(Measurement.class, "name");
  
  public static final com.raizlabs.android.dbflow.e.a.a.f_2<String> bssidColumn = new com.raizlabs.android.dbflow.e.a.a.f_2<>(Measurement.class, "bssid");
  
  public static final com.raizlabs.android.dbflow.e.a.a.f_2<String> ssidColumn = new com.raizlabs.android.dbflow.e.a.a.f_2<>(Measurement.class, "ssid");
  
  public static final com.raizlabs.android.dbflow.e.a.a.b_2 maxBandwidthColumn = new com.raizlabs.android.dbflow.e.a.a.b_2(Measurement.class, "max_bandwidth");
  
  public static final com.raizlabs.android.dbflow.e.a.a.b_2 minBandwidthColumn = new com.raizlabs.android.dbflow.e.a.a.b_2(Measurement.class, "min_bandwidth");
  
  public static final com.raizlabs.android.dbflow.e.a.a.b_2 avgBandwidthColumn = new com.raizlabs.android.dbflow.e.a.a.b_2(Measurement.class, "avg_bandwidth");
  
  public static final com.raizlabs.android.dbflow.e.a.a.d_2 maxLinkSpeedColumn = new com.raizlabs.android.dbflow.e.a.a.d_2(Measurement.class, "max_linkspeed");
  
  public static final com.raizlabs.android.dbflow.e.a.a.d_2 minLinkSpeedColumn = new com.raizlabs.android.dbflow.e.a.a.d_2(Measurement.class, "min_linkspeed");
  
  public static final com.raizlabs.android.dbflow.e.a.a.b_2 avgLinkSpeedColumn = new com.raizlabs.android.dbflow.e.a.a.b_2(Measurement.class, "avg_linkspeed");
  
  /**
   * Both timestamps share the key's property type because all three hold long values.
   */
  public static final com.raizlabs.android.dbflow.e.a.a.e_2 timestampStartColumn = new com.raizlabs.android.dbflow.e.a.a.e_2(Measurement.class, "timestamp_start");
  
  public static final com.raizlabs.android.dbflow.e.a.a.e_2 timestampEndColumn = new com.raizlabs.android.dbflow.e.a.a.e_2(Measurement.class, "timestamp_end");
  
  public static final com.raizlabs.android.dbflow.e.a.a.b_2 maxDbmColumn = new com.raizlabs.android.dbflow.e.a.a.b_2(Measurement.class, "max_dbm");
  
  public static final com.raizlabs.android.dbflow.e.a.a.b_2 minDbmColumn = new com.raizlabs.android.dbflow.e.a.a.b_2(Measurement.class, "min_dbm");
  
  public static final com.raizlabs.android.dbflow.e.a.a.b_2 avgDbmColumn = new com.raizlabs.android.dbflow.e.a.a.b_2(Measurement.class, "avg_dbm");
  
  /**
   * A new array is built on each call. mId comes first and the rest follow the insert binding
   * order.
   */
  public static final com.raizlabs.android.dbflow.e.a.a.c_2[] getAllColumns() {
    return new com.raizlabs.android.dbflow.e.a.a.c_2[] { idColumn, nameColumn, bssidColumn, ssidColumn, maxBandwidthColumn, minBandwidthColumn, avgBandwidthColumn, maxLinkSpeedColumn, minLinkSpeedColumn, avgLinkSpeedColumn, timestampStartColumn, timestampEndColumn, maxDbmColumn, minDbmColumn, avgDbmColumn };
  }
  
  // Resolves a column by its (quoted) name.
  public static com.raizlabs.android.dbflow.e.a.a.a_2 getColumn(String columnName) {
    // The input is normalized first. The cases below only list backtick-quoted names.
    String columnName2 = com.raizlabs.android.dbflow.e.c_2.c(columnName);
    String string = columnName2;
    switch (string) {
      case "`mId`":
        return idColumn;
      case "`name`":
        return nameColumn;
      case "`bssid`":
        return bssidColumn;
      case "`ssid`":
        return ssidColumn;
      case "`max_bandwidth`":
        return maxBandwidthColumn;
      case "`min_bandwidth`":
        return minBandwidthColumn;
      case "`avg_bandwidth`":
        return avgBandwidthColumn;
      case "`max_linkspeed`":
        return maxLinkSpeedColumn;
      case "`min_linkspeed`":
        return minLinkSpeedColumn;
      case "`avg_linkspeed`":
        return avgLinkSpeedColumn;
      case "`timestamp_start`":
        return timestampStartColumn;
      case "`timestamp_end`":
        return timestampEndColumn;
      case "`max_dbm`":
        return maxDbmColumn;
      case "`min_dbm`":
        return minDbmColumn;
      case "`avg_dbm`":
        return avgDbmColumn;
    } 
    // Any name not listed, including a column of another table, ends here instead of returning
    // null.
    throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
  }
}
