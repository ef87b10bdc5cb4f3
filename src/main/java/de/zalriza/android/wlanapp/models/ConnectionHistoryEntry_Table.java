package de.zalriza.android.wlanapp.models;

import com.raizlabs.android.dbflow.d.a_2;
import com.raizlabs.android.dbflow.e.a.a.c_2;
import com.raizlabs.android.dbflow.e.a.a.d_2;
import com.raizlabs.android.dbflow.e.a.a.e_2;
import com.raizlabs.android.dbflow.e.a.a.f_2;

public final class ConnectionHistoryEntry_Table {
    /**
     * Delegates to getProperty, so it accepts the same names and throws on the same unknown ones.
     */
    public static final a_2.a_3 PROPERTY_CONVERTER = new a_2.a_3() {
        public c_2 fromName(String str) {
            return ConnectionHistoryEntry_Table.getProperty(str);
        }
    };
    public static final f_2<String> band = new f_2<>(ConnectionHistoryEntry.class, "band");
    public static final f_2<String> bssid = new f_2<>(ConnectionHistoryEntry.class, "bssid");
    public static final f_2<ConnectionHistoryEntry.ConnectState> connect_state = new f_2<>(ConnectionHistoryEntry.class, "connect_state");
    public static final e_2 connection_time = new e_2(ConnectionHistoryEntry.class, "connection_time");
    public static final f_2<String> channel = new f_2<>(ConnectionHistoryEntry.class, "channel");
    public static final e_2 date = new e_2(ConnectionHistoryEntry.class, "date");
    public static final f_2<String> dbm = new f_2<>(ConnectionHistoryEntry.class, "dbm");
    public static final d_2 mId = new d_2(ConnectionHistoryEntry.class, "mId");
    public static final f_2<String> ssid = new f_2<>(ConnectionHistoryEntry.class, "ssid");

    /**
     * Same column order as the creation query, with mId first.
     */
    public static final c_2[] getAllColumnProperties() {
        return new c_2[]{mId, date, connect_state, ssid, bssid, dbm, channel, band, connection_time};
    }

    // Maps a column name (quoted if needed) to its property.
    public static com.raizlabs.android.dbflow.e.a.a.a_2 getProperty(String str) {
        com.raizlabs.android.dbflow.e.a.a.a_2 property;
        switch (com.raizlabs.android.dbflow.e.c_2.c(str)) {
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
            // Any name outside this table's nine columns lands here, including names that belong
            // to another table.
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
        return property;
    }
}
