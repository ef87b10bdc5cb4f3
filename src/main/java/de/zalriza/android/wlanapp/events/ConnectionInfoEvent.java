/*
 * Wraps one WifiNetworkInfo set at construction and returned by the getter; there is no setter, so
 * the reference stays fixed.
 */
package de.zalriza.android.wlanapp.events;

import de.zalriza.android.wlanapp.utils.WifiNetworkInfo;

public class ConnectionInfoEvent {
    private WifiNetworkInfo connectionInfo;

    public ConnectionInfoEvent(WifiNetworkInfo connectionInfo) {
        this.connectionInfo = connectionInfo;
    }

    public WifiNetworkInfo getConnectionInfo() {
        return connectionInfo;
    }
}
