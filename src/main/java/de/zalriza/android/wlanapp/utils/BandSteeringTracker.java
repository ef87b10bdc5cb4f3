/*
 * Detects band steering by comparing the connected device's MacA and network-device MacA with the
 * values kept from the previous call. When the SSID and network-device MacA are unchanged but the
 * MacA differs, a band-steered history entry is saved and the new values become the baseline. A
 * changed SSID or an empty baseline just reseeds it.
 */
package de.zalriza.android.wlanapp.utils;

import de.zalriza.android.wlanapp.models.ConnectionHistoryEntry;
import de.zalriza.fundamentals.util.StringUtils;

public class BandSteeringTracker {
    private String lastSsid;
    private String lastNetworkDeviceMac;
    private String lastMacA;

    public BandSteeringTracker(WifiNetworkInfo info) {
        lastSsid = "";
        lastNetworkDeviceMac = "";
        lastMacA = "";
        updateState(info);
    }

    public void resetConnection() {
        clearState();
    }

    /**
     * Returns true only on a detected switch; null info or a null connectedDevice leaves state
     * untouched and returns false.
     */
    public boolean handleBandSteering(WifiNetworkInfo info) {

        boolean isSteering = false;
        if (info != null && info.connectedDevice != null) {

            if (!lastSsid.equals(info.ssid) || StringUtils.isEmpty(lastNetworkDeviceMac)) {
                updateState(info);
            } else {
                String newMacA = info.connectedDevice.getMacA();
                String newNetworkDeviceMac = info.connectedDevice.getNetworkDeviceMacA();

                if (!lastMacA.equals(newMacA) && lastNetworkDeviceMac.equals(newNetworkDeviceMac)) {

                    ConnectionHistoryEntry.saveBandSteeredHistoryEntry(info);

                    updateState(info);
                    isSteering = true;
                }
            }
        }
        return isSteering;
    }

    private void clearState() {
        lastSsid = "";
        lastNetworkDeviceMac = "";
        lastMacA = "";
    }

    private void updateState(WifiNetworkInfo info) {
        lastSsid = info.ssid;
        if (info.connectedDevice != null) {
            lastNetworkDeviceMac = info.connectedDevice.getNetworkDeviceMacA();
            lastMacA = info.connectedDevice.getMacA();
        }
    }
}
