/*
 * Wraps one NetworkSubDevice given at construction and returned unchanged by getDevice; no null
 * check is made.
 */
package de.zalriza.android.wlanapp.events;

import de.zalriza.android.wlanapp.models.NetworkSubDevice;

public class SubDeviceEvent {

    private NetworkSubDevice device;

    public SubDeviceEvent(NetworkSubDevice device) {
        this.device = device;
    }

    public NetworkSubDevice getDevice() {
        return device;
    }
}
