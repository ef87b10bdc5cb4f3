/*
 * Declares one typed DBFlow property for each column of the ConnectionHistoryEntry table and
 * offers two ways to reach them: the full list in column order, and a lookup by name. The adapter
 * relies on both. PROPERTY_CONVERTER gives DBFlow's content provider support the same name lookup.
 */
package de.zalriza.android.wlanapp.models;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class ConnectionHistoryEntry_Table {
    /**
     * Routes names through getProperty, so an unknown name throws IllegalArgumentException here as
     * well.
     */
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        public IProperty fromName(String str) {
            return ConnectionHistoryEntry_Table.getProperty(str);
        }
    };
    public static final Property<String> band = new Property<>(ConnectionHistoryEntry.class, "band");
    public static final Property<String> bssid = new Property<>(ConnectionHistoryEntry.class, "bssid");
    /**
     * Typed by the enum, although the adapter writes and reads the value as the constant's name
     * text.
     */
    public static final Property<ConnectionHistoryEntry.ConnectState> connect_state = new Property<>(ConnectionHistoryEntry.class, "connect_state");
    public static final LongProperty connection_time = new LongProperty(ConnectionHistoryEntry.class, "connection_time");
    public static final Property<String> channel = new Property<>(ConnectionHistoryEntry.class, "channel");
    /**
     * The date column holds the entry's mTimestamp field in the adapter, so the column name and
     * the field name differ.
     */
    public static final LongProperty date = new LongProperty(ConnectionHistoryEntry.class, "date");
    public static final Property<String> dbm = new Property<>(ConnectionHistoryEntry.class, "dbm");
    public static final IntProperty mId = new IntProperty(ConnectionHistoryEntry.class, "mId");
    public static final Property<String> ssid = new Property<>(ConnectionHistoryEntry.class, "ssid");

    public static final IProperty[] getAllColumnProperties() {
        // Gives mId first and then the eight data columns, the same order as
        // getCompiledStatementQuery and bindToStatement.
        return new IProperty[]{mId, date, connect_state, ssid, bssid, dbm, channel, band, connection_time};
    }

    // Maps a column name (quoted if needed) to its property.
    public static com.raizlabs.android.dbflow.sql.language.property.BaseProperty getProperty(String str) {
        com.raizlabs.android.dbflow.sql.language.property.BaseProperty property;
        // The cases are backticked names, so the input passes through quoteIfNeeded first; both
        // date and `date` then reach the date case.
        switch (com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(str)) {
            case "`mId`":
                property = mId;
                break;
            case "`date`":
                property = date;
                break;
            case "`connect_state`":
                property = connect_state;
                break;
            case "`ssid`":
                property = ssid;
                break;
            case "`bssid`":
                property = bssid;
                break;
            case "`dbm`":
                property = dbm;
                break;
            case "`channel`":
                property = channel;
                break;
            case "`band`":
                property = band;
                break;
            case "`connection_time`":
                property = connection_time;
                break;
            default:
                // Any name outside these nine columns, including a column of another table, throws
                // here instead of returning null.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
        return property;
    }
}
