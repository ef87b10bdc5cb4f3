/*
 * Carries a WifiInfo; DrawerMenuFragment reacts to this type without reading the payload.
 */
package de.zalriza.android.wlanapp.events;

import android.net.wifi.WifiInfo;

public class WifiConnectedEvent {
    
    private WifiInfo wifiInfo;

    public WifiConnectedEvent(WifiInfo wifiInfo) {
        this.wifiInfo = wifiInfo;
    }

    public WifiInfo getWifiInfo() {
        return wifiInfo;
    }
}
