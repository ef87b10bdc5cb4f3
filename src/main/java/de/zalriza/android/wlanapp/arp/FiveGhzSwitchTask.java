/*
 * Tries to move the current Wi-Fi connection to a 5 GHz network each time the timer fires, but
 * only when the switcher reports the given box as a repeater model. A TagMessageException from the
 * attempt is logged and swallowed, so it does not escape into the timer's thread.
 */
package de.zalriza.android.wlanapp.arp;

import de.zalriza.android.tr064.JasonBoxinfo;
import de.zalriza.android.wlanapp.nfc.TagMessageException;
import de.zalriza.android.wlanapp.utils.WifiConnectionManager;
import de.zalriza.fundamentals.logger.Logger;

import java.util.TimerTask;

public class FiveGhzSwitchTask extends TimerTask {
    private final WifiConnectionManager switcher;
    private final JasonBoxinfo box;

    public FiveGhzSwitchTask(WifiConnectionManager wifiSwitcher, JasonBoxinfo boxinfo) {
        switcher = wifiSwitcher;
        box = boxinfo;
    }

    @Override
    public void run() {
        // Both fields are fixed at construction, so every firing checks the same box.
        if (switcher.isRepeaterModel(box)) {
            Logger.logDebug("Try to find 5GHz wifi for switching");
            try {
                switcher.connectTo5GhzIfAvailable();
            } catch (TagMessageException e) {
                Logger.logDebug("5GHz-switching failed - " + e.getMessage());
            }
        } else {
            Logger.logDebug("5GHz-switching failed - no DBDC Fritz!Box found");
        }
    }
}
