/*
 * Describes the twenty columns of the MeasuringPeriod table as typed DBFlow property objects, so
 * queries can name a column with its SQL type instead of a raw string. Each static field binds one
 * SQL column name to MeasuringPeriod.class. getAllColumns hands out the full set as a fresh array,
 * and getColumnByName maps a column name back to its property after putting the name in
 * backtick-quoted form. The class holds no instance state: every field is static and final, set
 * once when the class loads and only read afterward.
 */
package de.zalriza.android.wlanapp.measurewifi.models;

/**
 * Declared final, so the column set cannot be extended by subclassing; all members are static and
 * reached through the class name.
 */
final public class MeasuringPeriodColumns
{

    /**
     * An anonymous PropertyConverter with an empty body, so it adds no behaviour of its own to the
     * base type.
     */
    public static final com.raizlabs.android.dbflow.runtime.BaseContentProvider.PropertyConverter anonymousProvider
            = new com.raizlabs.android.dbflow.runtime.BaseContentProvider.PropertyConverter() {};
    /**
     * Properties are keyed by SQL column name, not Java field name: the field id maps to column
     * mId, so getColumnByName and raw queries must use the second constructor argument.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.LongProperty id = new com.raizlabs.android.dbflow.sql.language.property.LongProperty(
                                                                                       MeasuringPeriod.class, "mId");
    /**
     * Long-typed like id, so comparisons against this column take long values.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.LongProperty measurementId
            = new com.raizlabs.android.dbflow.sql.language.property.LongProperty(MeasuringPeriod.class,
                                                                            "mMeasurement_mId");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> bssid
            = new com.raizlabs.android.dbflow.sql.language.property.Property<String>(
                                                                                       MeasuringPeriod.class, "bssid");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> maca
            = new com.raizlabs.android.dbflow.sql.language.property.Property<String>(
                                                                                       MeasuringPeriod.class, "maca");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> ssid
            = new com.raizlabs.android.dbflow.sql.language.property.Property<String>(
                                                                                       MeasuringPeriod.class, "ssid");
    /**
     * A generic Property carrying the Java type Boolean, unlike the specialized Long, Float and
     * Int properties around it.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Boolean> is5Ghz
            = new com.raizlabs.android.dbflow.sql.language.property.Property<Boolean>(
                                                                                       MeasuringPeriod.class, "is_5ghz");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> channel
            = new com.raizlabs.android.dbflow.sql.language.property.Property<String>(
                                                                                       MeasuringPeriod.class,
                                                                                       "channel");
    /**
     * Start and end are separate long columns, so a time range is expressed as two comparisons,
     * one on each property.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.LongProperty timestampStart
            = new com.raizlabs.android.dbflow.sql.language.property.LongProperty(MeasuringPeriod.class,
                                                                            "timestamp_start");
    public static final com.raizlabs.android.dbflow.sql.language.property.LongProperty timestampEnd
            = new com.raizlabs.android.dbflow.sql.language.property.LongProperty(MeasuringPeriod.class,
                                                                            "timestamp_end");
    /**
     * Bandwidth and dBm statistics are each stored as a max, min and avg triple of float columns,
     * three independent columns rather than one aggregate.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.FloatProperty maxBandwidth
            = new com.raizlabs.android.dbflow.sql.language.property.FloatProperty(MeasuringPeriod.class,
                                                                              "max_bandwidth");
    public static final com.raizlabs.android.dbflow.sql.language.property.FloatProperty minBandwidth
            = new com.raizlabs.android.dbflow.sql.language.property.FloatProperty(MeasuringPeriod.class,
                                                                              "min_bandwidth");
    public static final com.raizlabs.android.dbflow.sql.language.property.FloatProperty avgBandwidth
            = new com.raizlabs.android.dbflow.sql.language.property.FloatProperty(MeasuringPeriod.class,
                                                                              "avg_bandwidth");
    public static final com.raizlabs.android.dbflow.sql.language.property.FloatProperty maxDbm
            = new com.raizlabs.android.dbflow.sql.language.property.FloatProperty(MeasuringPeriod.class,
                                                                              "max_dbm");
    public static final com.raizlabs.android.dbflow.sql.language.property.FloatProperty minDbm
            = new com.raizlabs.android.dbflow.sql.language.property.FloatProperty(MeasuringPeriod.class,
                                                                              "min_dbm");
    public static final com.raizlabs.android.dbflow.sql.language.property.FloatProperty avgDbm
            = new com.raizlabs.android.dbflow.sql.language.property.FloatProperty(MeasuringPeriod.class,
                                                                              "avg_dbm");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> apDeviceName
            = new com.raizlabs.android.dbflow.sql.language.property.Property<String>(MeasuringPeriod.class,
                                                                                  "ap_device_name");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> apFriendlyName
            = new com.raizlabs.android.dbflow.sql.language.property.Property<String>(
                                                                                       MeasuringPeriod.class,
                                                                                       "ap_friendly_name");
    /**
     * Link speed mixes types: max and min are IntProperty, while avgLinkSpeed is FloatProperty, so
     * an average of 54 and 65 keeps its fraction as 59.5.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.IntProperty maxLinkSpeed
            = new com.raizlabs.android.dbflow.sql.language.property.IntProperty(MeasuringPeriod.class,
                                                                                  "max_linkspeed");
    public static final com.raizlabs.android.dbflow.sql.language.property.IntProperty minLinkSpeed
            = new com.raizlabs.android.dbflow.sql.language.property.IntProperty(MeasuringPeriod.class,
                                                                                  "min_linkspeed");
    public static final com.raizlabs.android.dbflow.sql.language.property.FloatProperty avgLinkSpeed
            = new com.raizlabs.android.dbflow.sql.language.property.FloatProperty(MeasuringPeriod.class,
                                                                              "avg_linkspeed");

    /**
     * Builds a new array on each call, so a caller may reorder or overwrite entries without
     * affecting later callers. The 20 entries follow the field declaration order; a new column has
     * to be added to the fields, to this array and to getColumnByName, or the three drift apart.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.IProperty[] getAllColumns()
    {
        return new com.raizlabs.android.dbflow.sql.language.property.IProperty[]{
                id,
                measurementId,
                bssid,
                maca,
                ssid,
                is5Ghz,
                channel,
                timestampStart,
                timestampEnd,
                maxBandwidth,
                minBandwidth,
                avgBandwidth,
                maxDbm,
                minDbm,
                avgDbm,
                apDeviceName,
                apFriendlyName,
                maxLinkSpeed,
                minLinkSpeed,
                avgLinkSpeed,
        };
    }

    /**
     * Looks up a property by its SQL column name. quoteIfNeeded wraps an unquoted name in
     * backticks and leaves a quoted one as it is, so both "ssid" and "`ssid`" reach the `ssid`
     * case and return the ssid property.
     */
    public static com.raizlabs.android.dbflow.sql.language.property.BaseProperty getColumnByName(final String columnName)
    {
        // Matching is exact and case-sensitive after quoting: "SSID" becomes "`SSID`", and a Java
        // field name such as "timestampStart" becomes "`timestampStart`". Neither has a case, so
        // both fall through to default.
        switch (com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName))
        {
            // The key is `mId`, the column name, not `id`, the field name.
            case "`mId`": return id;
            case "`mMeasurement_mId`": return measurementId;
            case "`bssid`": return bssid;
            case "`maca`": return maca;
            case "`ssid`": return ssid;
            case "`is_5ghz`": return is5Ghz;
            case "`channel`": return channel;
            case "`timestamp_start`": return timestampStart;
            case "`timestamp_end`": return timestampEnd;
            case "`max_bandwidth`": return maxBandwidth;
            case "`min_bandwidth`": return minBandwidth;
            case "`avg_bandwidth`": return avgBandwidth;
            case "`max_dbm`": return maxDbm;
            case "`min_dbm`": return minDbm;
            case "`avg_dbm`": return avgDbm;
            case "`ap_device_name`": return apDeviceName;
            case "`ap_friendly_name`": return apFriendlyName;
            // Link-speed keys carry no underscore before "speed", unlike the Java field names
            // maxLinkSpeed and minLinkSpeed.
            case "`max_linkspeed`": return maxLinkSpeed;
            case "`min_linkspeed`": return minLinkSpeed;
            case "`avg_linkspeed`": return avgLinkSpeed;

            // Any name outside the twenty columns throws IllegalArgumentException instead of
            // returning null, so callers need no null check but must pass a column of this table.
            default: throw new IllegalArgumentException(
                    "Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
}
