/*
 * Callback for guest Wi-Fi details being loaded or the guest network being removed.
 */
package de.zalriza.android.wlanapp.listeners;

import de.zalriza.android.wlanapp.models.GuestWifiInfo;

public interface GuestWifiListener {
    void onGuestWifiLoaded(GuestWifiInfo info);
    void onGuestWifiRemoved();
}
