/*
 * DBFlow model that records Wi-Fi connection events (connect, associate, band steering,
 * disconnect, Wi-Fi on or off) with network details and a timestamp. The static save methods build
 * an entry from a WifiNetworkInfo or from a bare state and insert it through WlanDataAccess. For
 * CONNECTED events the constructor also works out the connection time from a bssid and timestamp
 * kept in PreferenceHelper. toString(Context, String) formats an entry for display with localised
 * state labels, and enableTrigger installs a database trigger that deletes entries older than a
 * week.
 */
package de.zalriza.android.wlanapp.models;

import android.content.Context;

import com.raizlabs.android.dbflow.sql.queriable.StringQuery;
import com.raizlabs.android.dbflow.structure.BaseModel;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.database.WlanDataAccess;
import de.zalriza.android.wlanapp.utils.WifiNetworkInfo;
import de.zalriza.android.wlanapp.wifi.PreferenceHelper;
import de.zalriza.fundamentals.logger.Logger;
import de.zalriza.fundamentals.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ConnectionHistoryEntry extends BaseModel {
    public static final String COLUMN_DATE = "date";
    public static final String COLUMN_CONNECT_STATE = "connect_state";
    public static final String COLUMN_SSID = "ssid";
    public static final String COLUMN_BSSID = "bssid";
    public static final String COLUMN_DBM = "dbm";
    public static final String COLUMN_CHANNEL = "channel";
    public static final String COLUMN_BAND = "band";
    public static final String COLUMN_CONNECTION_TIME = "connection_time";

    /**
     * 1000*60*60*24*7 = 604,800,000 ms, which still fits in an int (maximum about 2.1 billion).
     */
    public static final int ONE_WEEK_MILLIS = 1000 * 60 * 60 * 24 * 7;

    /**
     * A run of spaces that indents the second and third lines of the toString output.
     */
    private static final String TAB = "                                   ";

    public int mId;

    public long mTimestamp;

    public ConnectState mConnectState;

    public String mSsid;
    public String mBssid;
    public String mDbm;
    public String mChannel;
    public String mBand;

    public long mConnectionTime;

    /**
     * The three save methods for network events skip entries whose ssid fails
     * WifiNetworkInfo.isValidSsid; disconnects are saved without this check.
     */
    public static void saveBandSteeredHistoryEntry(WifiNetworkInfo connectionState) {
        if (WifiNetworkInfo.isValidSsid(connectionState.ssid)) {
            WlanDataAccess.insert(new ConnectionHistoryEntry(ConnectState.STEERED_BAND, connectionState), ConnectionHistoryEntry.class);
        }
    }

    public static void saveAssociatedHistoryEntry(WifiNetworkInfo connectionState) {
        if (WifiNetworkInfo.isValidSsid(connectionState.ssid)) {
            WlanDataAccess.insert(new ConnectionHistoryEntry(ConnectState.ASSOCIATED, connectionState), ConnectionHistoryEntry.class);
        }
    }

    public static void saveConnectedHistoryEntry(WifiNetworkInfo connectionState) {
        if (WifiNetworkInfo.isValidSsid(connectionState.ssid)) {
            WlanDataAccess.insert(new ConnectionHistoryEntry(ConnectState.CONNECTED, connectionState), ConnectionHistoryEntry.class);
        }
    }

    public static void saveDisconnectedHistoryEntry(WifiNetworkInfo connectionState) {
        WlanDataAccess.insert(new ConnectionHistoryEntry(ConnectState.DISCONNECTED, connectionState), ConnectionHistoryEntry.class);
    }

    /**
     * Wi-Fi on/off entries get no network information and use the state-only constructor.
     */
    public static void saveWifiHistoryEntry(boolean disabled) {
        if (disabled) {
            WlanDataAccess.insert(new ConnectionHistoryEntry(ConnectState.WIFI_DISABLED), ConnectionHistoryEntry.class);
        } else {
            WlanDataAccess.insert(new ConnectionHistoryEntry(ConnectState.WIFI_ENABLED), ConnectionHistoryEntry.class);
        }
    }

    /**
     * Enables a SQL trigger that removes all entries that are older than one week.
     */
    public static void enableTrigger() {
        // Deletes rows whose date column is older than now minus one week; strftime('%s','now')
        // gives seconds, so it is multiplied by 1000 to compare with millisecond timestamps.
        String sql = "DELETE FROM " + ConnectionHistoryEntry.class.getSimpleName() +
                " WHERE (" + ConnectionHistoryEntry.class.getSimpleName() + "." + COLUMN_DATE
                + " < ((select strftime('%s', 'now') * 1000) - " + ONE_WEEK_MILLIS + "))";

        // The trigger, named DateTrigger, runs the delete after each UPDATE on the table; inserts
        // do not fire it.
        com.raizlabs.android.dbflow.sql.trigger.Trigger.create("DateTrigger").after().update(ConnectionHistoryEntry.class).begin(new StringQuery(ConnectionHistoryEntry.class, sql)).enable();
    }

    public ConnectionHistoryEntry() {

    }

    /**
     * Network fields are set to empty strings rather than null, so the empty checks in the display
     * helpers simply leave them out.
     */
    public ConnectionHistoryEntry(ConnectState connectState) {
        mConnectState = connectState;
        mSsid = "";
        mBssid = "";
        mDbm = "";
        mChannel = "";
        mBand = "";
        mTimestamp = System.currentTimeMillis();
    }

    public ConnectionHistoryEntry(ConnectState connectState, WifiNetworkInfo connectionState) {
        mConnectState = connectState;
        mSsid = connectionState.ssid;
        mBssid = connectionState.bssid;
        mDbm = connectionState.signalQuality;
        mChannel = connectionState.bandLabel;
        mBand = connectionState.getBandLabel();
        mTimestamp = System.currentTimeMillis();

        String oldBssid = PreferenceHelper.getConnectionBssid();
        // Connection time is recorded only for CONNECTED entries whose bssid matches the saved
        // one, ignoring case; otherwise mConnectionTime stays 0, which the display treats as not
        // measured.
        if (!StringUtils.isEmpty(oldBssid) && oldBssid.equalsIgnoreCase(mBssid) && mConnectState.equals(ConnectState.CONNECTED)) {
            Logger.logDebug("Connection time measured: " + (System.currentTimeMillis() - PreferenceHelper.getConnectionTimestamp()) + " ms");
            // Elapsed time since the saved timestamp: saved at 10,000 ms and now 12,500 ms gives
            // 2,500. The clock is read again here, so the logged value can differ slightly from
            // the stored one.
            mConnectionTime = System.currentTimeMillis() - PreferenceHelper.getConnectionTimestamp();
        }
    }

    private String getConnectStateString(Context context) {
        switch (mConnectState) {
            case CONNECTED:
                // A measured time is shown in seconds, so 2,500 ms appears as " [2.5 s]"; a time
                // of 0 adds nothing.
                return context.getString(R.string.connect_state_connected) + (mConnectionTime > 0 ? " [" + (float) (((float) (mConnectionTime)) / 1000.0f) + " s]" : "");
            case DISCONNECTED:
                return context.getString(R.string.connect_state_disconnected);
            case ASSOCIATED:
                return context.getString(R.string.connect_state_associated);
            case STEERED_BAND:
                return context.getString(R.string.connect_state_wifi_bandsteered);
            case WIFI_ENABLED:
                return context.getString(R.string.connect_state_wifi_enabled);
            case WIFI_DISABLED:
                return context.getString(R.string.connect_state_wifi_disabled);
        }
        return context.getString(R.string.connect_state_unknown);
    }

    /**
     * Network events give two lines, or three when detail is not empty: date and state, then the
     * ssid with band and signal. Disconnect and Wi-Fi on/off give only the date and state line.
     */
    public String toString(Context context, String detail) {
        switch (mConnectState) {
            case CONNECTED:
            case ASSOCIATED:
            case STEERED_BAND:
                return getDate(mTimestamp) + " - " + getConnectStateString(context) + "\n" + TAB + mSsid + getDbmString() + (StringUtils.isEmpty(detail) ? "" : "\n" + TAB + detail);
            case DISCONNECTED:
                return getDate(mTimestamp) + " - " + getConnectStateString(context);
            case WIFI_ENABLED:
            case WIFI_DISABLED:
                return getDate(mTimestamp) + " - " + getConnectStateString(context);
        }
        return context.getString(R.string.connect_state_unknown);
    }

    private String getDbmString() {
        // With mBand "5 GHz" and mDbm "-60" this yields " [5 GHz, -60]"; an empty mDbm drops the
        // whole bracket, even when a band is set.
        return StringUtils.isEmpty(mDbm) ? "" : " [" + getBandString() + mDbm + "]";
    }

    private String getBandString() {
        return StringUtils.isEmpty(mBand) ? "" : mBand + ", ";
    }

    private String getDate(long time) {
        String timeString = "xx";
        try {
            // The pattern uses the default locale for month names, and any formatting failure
            // leaves the placeholder "xx".
            SimpleDateFormat dt1 = new SimpleDateFormat("dd MMM HH:mm:ss");
            timeString = dt1.format(new Date(time));
        } catch (Exception exp) {

        }
        return timeString;
    }

    public enum ConnectState {
        CONNECTED,
        DISCONNECTED,
        ASSOCIATED,
        WIFI_DISABLED,
        WIFI_ENABLED,
        STEERED_BAND
    }
}
