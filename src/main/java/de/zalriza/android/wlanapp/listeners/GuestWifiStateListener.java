/*
 * Callback for guest Wi-Fi enable toggles and changed guest details, passing a loadQrCode flag
 * with the details.
 */
package de.zalriza.android.wlanapp.listeners;

import de.zalriza.android.wlanapp.models.GuestWifiInfo;

public interface GuestWifiStateListener {
    void onGuestWifiEnabledChanged(boolean enabled);
    void onGuestWifiChanged(GuestWifiInfo info, boolean loadQrCode);
}
