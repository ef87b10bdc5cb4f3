/*
 * Translates fixed internal key names into preference keys, mostly read from string resources.
 */
package de.zalriza.android.wlanapp.utils;

import android.content.Context;

import de.zalriza.android.wlanapp.basic.R;

import java.util.HashMap;

public class PreferenceKeyMap {
  private static HashMap<String, String> preferenceKeys;

  /**
   * Must run before getPreferenceKey, which otherwise calls get on a null map; each call builds a
   * fresh map.
   */
  public static void loadPreferenceKeys(Context context) {
    preferenceKeys = new HashMap<>();

    preferenceKeys.put("wlan:screen_wakelock", context.getString(R.string.preferences_key_screen_active));
    preferenceKeys.put("wlan:scan_interval", context.getString(R.string.preferences_key_scan_interval));
    preferenceKeys.put("wlan:connect_mode", context.getString(R.string.preferences_key_wifi_connect_mode));
    preferenceKeys.put("wlan:update_name", context.getString(R.string.preferences_key_update_device_name));
    preferenceKeys.put("tracking_opt_out", context.getString(R.string.preferences_key_analytics));
    preferenceKeys.put("wlan:last_run_on", "pref_key_last_run_on");
  }

  /**
   * Returns null for any name not put in loadPreferenceKeys.
   */
  public static String getPreferenceKey(String key) {
    return preferenceKeys.get(key);
  }
}
