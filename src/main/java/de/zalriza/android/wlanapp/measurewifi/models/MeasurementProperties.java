/*
 * Declares one typed property for each column of the Measurement table, each bound to the
 * Measurement class and a column name, for building queries and conditions. getAllColumns returns
 * all fifteen properties, starting with the mId key. getColumn turns a column name, quoted or not,
 * back into its property.
 */
package de.zalriza.android.wlanapp.measurewifi.models;

/**
 * Column descriptors for the `Measurement` table. Their names must match the strings used in
 * MeasurementContainerAdapter and the table schema.
 */
public final class MeasurementProperties {
  public static final com.raizlabs.android.dbflow.runtime.BaseContentProvider.PropertyConverter sqlProvider = new com.raizlabs.android.dbflow.runtime.BaseContentProvider.PropertyConverter() {};
  
  /**
   * The key property. MeasurementContainerAdapter uses it to build the primary key condition and
   * to key the foreign key container.
   */
  public static final com.raizlabs.android.dbflow.sql.language.property.LongProperty idColumn = new com.raizlabs.android.dbflow.sql.language.property.LongProperty(Measurement.class, "mId");
  
  /**
   * Text columns use the generic Property<String>, while numeric columns use the typed Long, Int
   * and Float property classes.
   */
  public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> nameColumn = new com.raizlabs.android.dbflow.sql.language.property.Property<>(Measurement.class, "name");
  
  public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> bssidColumn = new com.raizlabs.android.dbflow.sql.language.property.Property<>(Measurement.class, "bssid");
  
  public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> ssidColumn = new com.raizlabs.android.dbflow.sql.language.property.Property<>(Measurement.class, "ssid");
  
  /**
   * Each property type matches the Java type registered for the same column in the adapter's
   * column map, for example float for max_bandwidth.
   */
  public static final com.raizlabs.android.dbflow.sql.language.property.FloatProperty maxBandwidthColumn = new com.raizlabs.android.dbflow.sql.language.property.FloatProperty(Measurement.class, "max_bandwidth");
  
  public static final com.raizlabs.android.dbflow.sql.language.property.FloatProperty minBandwidthColumn = new com.raizlabs.android.dbflow.sql.language.property.FloatProperty(Measurement.class, "min_bandwidth");
  
  public static final com.raizlabs.android.dbflow.sql.language.property.FloatProperty avgBandwidthColumn = new com.raizlabs.android.dbflow.sql.language.property.FloatProperty(Measurement.class, "avg_bandwidth");
  
  /**
   * The link speed maximum and minimum are IntProperty, while avg_linkspeed below is a
   * FloatProperty.
   */
  public static final com.raizlabs.android.dbflow.sql.language.property.IntProperty maxLinkSpeedColumn = new com.raizlabs.android.dbflow.sql.language.property.IntProperty(Measurement.class, "max_linkspeed");
  
  public static final com.raizlabs.android.dbflow.sql.language.property.IntProperty minLinkSpeedColumn = new com.raizlabs.android.dbflow.sql.language.property.IntProperty(Measurement.class, "min_linkspeed");
  
  public static final com.raizlabs.android.dbflow.sql.language.property.FloatProperty avgLinkSpeedColumn = new com.raizlabs.android.dbflow.sql.language.property.FloatProperty(Measurement.class, "avg_linkspeed");
  
  public static final com.raizlabs.android.dbflow.sql.language.property.LongProperty timestampStartColumn = new com.raizlabs.android.dbflow.sql.language.property.LongProperty(Measurement.class, "timestamp_start");
  
  public static final com.raizlabs.android.dbflow.sql.language.property.LongProperty timestampEndColumn = new com.raizlabs.android.dbflow.sql.language.property.LongProperty(Measurement.class, "timestamp_end");
  
  public static final com.raizlabs.android.dbflow.sql.language.property.FloatProperty maxDbmColumn = new com.raizlabs.android.dbflow.sql.language.property.FloatProperty(Measurement.class, "max_dbm");
  
  public static final com.raizlabs.android.dbflow.sql.language.property.FloatProperty minDbmColumn = new com.raizlabs.android.dbflow.sql.language.property.FloatProperty(Measurement.class, "min_dbm");
  
  public static final com.raizlabs.android.dbflow.sql.language.property.FloatProperty avgDbmColumn = new com.raizlabs.android.dbflow.sql.language.property.FloatProperty(Measurement.class, "avg_dbm");
  
  /**
   * A new array is built on every call, so a caller can change it without affecting other callers.
   * The order runs from the key, through the text columns, to the numeric columns.
   */
  public static final com.raizlabs.android.dbflow.sql.language.property.IProperty[] getAllColumns() {
    return new com.raizlabs.android.dbflow.sql.language.property.IProperty[] { idColumn, nameColumn, bssidColumn, ssidColumn, maxBandwidthColumn, minBandwidthColumn, avgBandwidthColumn, maxLinkSpeedColumn, minLinkSpeedColumn, avgLinkSpeedColumn, timestampStartColumn, timestampEndColumn, maxDbmColumn, minDbmColumn, avgDbmColumn };
  }
  
  // Resolves a column by its (quoted) name.
  public static com.raizlabs.android.dbflow.sql.language.property.BaseProperty getColumn(String columnName) {
    // quoteIfNeeded wraps an unquoted name in backticks, so both name and `name` become `name` and
    // reach the same case.
    String columnName2 = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName);
    String string = columnName2;
    // A switch on a String compares with equals, so the match is exact and case-sensitive. For
    // example, Name matches no case.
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
    // Any name that matches none of the fifteen columns, including a column of another table, ends
    // here.
    throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
  }
}
