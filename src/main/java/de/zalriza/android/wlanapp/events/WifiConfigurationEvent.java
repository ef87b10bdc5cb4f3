/*
 * Carries one platform WifiConfiguration reference, set in the constructor and returned as is by
 * the getter, without copying or validation.
 */
package de.zalriza.android.wlanapp.events;

import android.net.wifi.WifiConfiguration;

public class WifiConfigurationEvent {
    private WifiConfiguration wifiConfiguration;

    public WifiConfigurationEvent(WifiConfiguration wifiConfiguration) {
        this.wifiConfiguration = wifiConfiguration;
    }

    public WifiConfiguration getWifiConfiguration() {
        return wifiConfiguration;
    }
}
