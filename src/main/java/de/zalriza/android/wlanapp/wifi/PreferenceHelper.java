/*
 * Holds one process-wide SharedPreferences handle and offers typed getters and setters for app
 * settings, plus a one-time migration of older stored values. initialize must run first, because
 * every setter goes through putValue, which throws IllegalStateException until it has. The value
 * getters instead return a fixed default while preferences is null. Writes go through apply.
 * migrateIfNeeded copies the default preferences as strings into a separate file and moves
 * selected keys from the older "settings" file under names looked up in PreferenceKeyMap. It then
 * sets a flag so it runs only once.
 */
package de.zalriza.android.wlanapp.wifi;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.utils.PreferenceKeyMap;
import de.zalriza.fundamentals.logger.Logger;
import de.zalriza.fundamentals.util.StringUtils;

import java.util.Map;

/**
 * Helper class to manage the shared preferences and retrieve specific preferences in a simple way.
 */
public class PreferenceHelper {

    /**
     * instance only marks that initialize has run; all work goes through static members and this
     * object holds no state.
     */
    private static PreferenceHelper instance;
    private static Context appContext;
    private static SharedPreferences preferences;

    public static void initialize(Context context) {
        // Later calls are ignored, so the context from the first call is the one kept.
        if (instance == null) {
            instance = new PreferenceHelper();

            preferences = PreferenceManager.getDefaultSharedPreferences(context);
            // With readAgain false the XML defaults are applied only if they have not been applied
            // before, so values the user changed are not overwritten.
            PreferenceManager.setDefaultValues(context, R.xml.preferences, false);

            // isScreenActive resolves its preference key through this context.
            appContext = context;
        }
    }

    /**
     * Puts the given value to the app's {@link SharedPreferences} with the given key. The type of
     * the value is checked to put it as correct type to the preferences as the source is {@link Object}.
     *
     * @param key   for finding the value later again
     * @param value serialized and stored into the {@link SharedPreferences}
     */
    private static <T> void putValue(String key, T value) {
        checkInstantiated();

        // A null value is skipped and leaves any existing entry unchanged, so
        // setCipherMigrationLevel(null) does not clear a stored level.
        if (value != null) {
            Class<?> clazz = value.getClass();
            SharedPreferences.Editor editor = preferences.edit();

            // Dispatch is on the runtime class of the value; primitive arguments arrive boxed, so
            // the wrapper-class checks are the ones that match. Any other type, e.g. a Double,
            // throws IllegalArgumentException before anything is written.
            if (clazz.equals(String.class)) {
                editor.putString(key, (String) value);
            } else if (clazz.equals(Long.class) || clazz.equals(long.class)) {
                editor.putLong(key, (Long) value);
            } else if (clazz.equals(Boolean.class) || clazz.equals(boolean.class)) {
                editor.putBoolean(key, (Boolean) value);
            } else if (clazz.equals(Integer.class) || clazz.equals(int.class)) {
                editor.putInt(key, (Integer) value);
            } else {
                throw new IllegalArgumentException("Unsupported type " + value.getClass().toString());
            }

            // apply makes the value visible to readers of this SharedPreferences at once and
            // writes it to disk asynchronously.
            editor.apply();
        }
    }

    private static void checkInstantiated() {
        if (instance == null) {
            throw new IllegalStateException("You need to instantiate the PreferenceHelper first - call PreferenceHelper.instantiate()");
        }
    }

    @Nullable
    public static SharedPreferences getPreferences() {
        return preferences;
    }

    public static void migrateIfNeeded(@NonNull Context context) {
        // backup default shared preferences to a cipher based shared preferences
        if (!isPreferencesMigrated()) {
            // Precondition: initialize has run, since the migrated writes and the final flag all
            // go through putValue.
            copyToCipherPreferences(context);
            // migrateKey looks up new key names in the map loaded here, so loading must precede
            // the migrateKey calls.
            PreferenceKeyMap.loadPreferenceKeys(context);

            // Older store; a key is moved only if it is present here and maps to a non-empty new
            // key.
            SharedPreferences old = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
            migrateKey("wlan:connect_mode", old, Boolean.class);
            migrateKey("wlan:scan_interval", old, Integer.class);
            migrateKey("wlan:screen_wakelock", old, Boolean.class);
            migrateKey("tracking_opt_out", old, Boolean.class);
            migrateKey("wlan:update_name", old, Boolean.class);
            // Set last, so an exception during migration leaves the flag false and the whole
            // migration runs again on the next call.
            setPreferencesMigrated();
        }
    }

    private static void copyToCipherPreferences(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences cipherSharedPrefs = context.getSharedPreferences("cipher_shared_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = cipherSharedPrefs.edit();
        for (Map.Entry<String, ?> entry : sharedPreferences.getAll().entrySet()) {
            // Every value is stored as its toString text whatever its type, e.g. Boolean true
            // becomes "true" and Integer 2 becomes "2".
            e.putString(entry.getKey(), entry.getValue().toString());
        }
        e.apply();
    }

    private static <T> void migrateKey(String oldKey, SharedPreferences sharedPrefs, Class<T> clazz) {
        String newKey = PreferenceKeyMap.getPreferenceKey(oldKey);
        if (!StringUtils.isEmpty(newKey) && sharedPrefs.contains(oldKey)) {
            migrateValue(oldKey, sharedPrefs, clazz, newKey);
        }
    }

    /**
     * The declared class picks the getter; an entry stored under a different type makes that
     * getter throw ClassCastException, and a class other than these four copies nothing.
     */
    private static <T> void migrateValue(String oldKey, SharedPreferences sharedPrefs, Class<T> clazz, String newKey) {
        if (clazz.equals(String.class)) {
            String value = sharedPrefs.getString(oldKey, "");
            putValue(newKey, value);
        } else if (clazz.equals(Long.class)) {
            long value = sharedPrefs.getLong(oldKey, 0);
            putValue(newKey, value);
        } else if (clazz.equals(Boolean.class)) {
            boolean value = sharedPrefs.getBoolean(oldKey, false);
            putValue(newKey, value);
        } else if (clazz.equals(Integer.class)) {
            int value = sharedPrefs.getInt(oldKey, 0);
            putValue(newKey, value);
        }
    }

    /**
     * Check if the scan should be performed
     */
    public static boolean isScreenActive() {
        // True both before initialize and when the key is unset.
        return preferences == null || preferences.getBoolean(appContext.getString(R.string.preferences_key_screen_active), true);
    }

    public static boolean hasDualBandSupport() {
        return preferences != null && preferences.getBoolean("has_dual_band_support", false);
    }

    public static void setDualBandSupported() {
        putValue("has_dual_band_support", true);
    }

    public static int getLastVersion() {
        // -1 means no version has been stored, or initialize has not run.
        return preferences != null ? preferences.getInt("last_version", -1) : -1;
    }

    public static void setLastVersion(int version) {
        putValue("last_version", version);
    }

    public static boolean isPreferencesMigrated() {
        return preferences != null && preferences.getBoolean("is_shared_preferences_migrated", false);
    }

    public static void setPreferencesMigrated() {
        putValue("is_shared_preferences_migrated", true);
    }

    /**
     * Returns the selected scan interval.
     */
    public static int getScanInterval(Context context) {
        // 2 is returned both before initialize and when the key is unset.
        return preferences != null ? preferences.getInt(context.getString(R.string.preferences_key_scan_interval), 2) : 2;
    }

    /**
     * Check if notifications are enabled.
     */
    public static boolean areNotificationsEnabled(Context context) {
        return preferences != null && preferences.getBoolean(context.getString(R.string.preferences_key_notifications), false);
    }

    public static boolean is5GhzSwitchDisabled() {
        return preferences != null && preferences.getBoolean("pref_key_5ghz_switch_disabled", false);
    }

    public static void set5GhzSwitchDisabled(boolean disabled) {
        putValue("pref_key_5ghz_switch_disabled", disabled);
    }

    public static boolean isWifiSwitchingEnabled(Context context) {
        return preferences != null && preferences.getBoolean(context.getString(R.string.preferences_key_wifi_switching), false);
    }

    public static String getWifiOverviewFilter(String fallback) {
        return preferences != null ? preferences.getString("wifi_overview_filter_string", fallback) : fallback;
    }

    public static String getWifiOverviewSort(String fallback) {
        return preferences != null ? preferences.getString("wifi_overview_sort_string", fallback) : fallback;
    }

    public static void setWifiOverviewFilter(String name) {
        putValue("wifi_overview_filter_string", name);
    }

    public static void setWifiOverviewSort(String name) {
        putValue("wifi_overview_sort_string", name);
    }

    @NonNull
    public static String getLastConnectedBssid() {
        return preferences == null ? "" : preferences.getString("pref_key_last_connected_wifi_bssid_for_push", "");
    }

    public static void setLastConnectedBssid(String bssid) {
        putValue("pref_key_last_connected_wifi_bssid_for_push", bssid);
    }

    public static int getWifiConnectedState() {
        // Integer.MAX_VALUE marks "never stored" here and in getWifiEnabledState.
        return preferences != null ? preferences.getInt("wifi_connected_state", Integer.MAX_VALUE) : Integer.MAX_VALUE;
    }

    public static void setWifiConnectedState(int connectionState) {
        putValue("wifi_connected_state", connectionState);
    }

    public static int getWifiEnabledState() {
        return preferences != null ? preferences.getInt("wifi_enabled_state", Integer.MAX_VALUE) : Integer.MAX_VALUE;
    }

    public static void setWifiEnabledState(int wifiState) {
        putValue("wifi_enabled_state", wifiState);
    }

    /**
     * Timestamp 0 and an empty BSSID are also what the getters return when nothing is stored, so a
     * reset tracker reads the same as an unset one.
     */
    public static void resetConnectionTimeTracker() {
        // reset time stamp and BSSID
        putValue("connection_time_tracker_timestamp", 0L);
        putValue("connection_time_tracker_bssid", "");
    }

    public static void startConnectionTimeTracker(String bssid) {
        // Passed as a boxed Long, so putValue stores it with putLong, matching the getLong read in
        // getConnectionTimestamp.
        putValue("connection_time_tracker_timestamp", System.currentTimeMillis());
        putValue("connection_time_tracker_bssid", bssid);
    }

    public static long getConnectionTimestamp() {
        long ts = 0;
        if (preferences != null) {
            try {
                // getLong throws ClassCastException if the key holds another type; that case is
                // logged and 0 is returned.
                ts = preferences.getLong("connection_time_tracker_timestamp", 0);
            } catch (ClassCastException e) {
                Logger.logDebug("PreferencesHelper", "ClassCastException - " + e.getMessage(), e);
            }
        }
        return ts;
    }

    @NonNull
    public static String getConnectionBssid() {
        return preferences == null ? "" : preferences.getString("connection_time_tracker_bssid", "");
    }

    public static String getCipherMigrationLevel() {
        // null both before initialize and when no level has been stored.
        return preferences != null ? preferences.getString("cipher_migration_level", null) : null;
    }

    public static void setCipherMigrationLevel(String level) {
        putValue("cipher_migration_level", level);
    }
}
