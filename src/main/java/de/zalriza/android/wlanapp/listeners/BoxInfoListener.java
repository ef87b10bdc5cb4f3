/*
 * Callback receiving a loaded JasonBoxinfo; InfoCardFragment treats a null argument as no result.
 */
package de.zalriza.android.wlanapp.listeners;

import de.zalriza.android.tr064.JasonBoxinfo;

public interface BoxInfoListener {
    void onBoxInfoLoaded(JasonBoxinfo boxInfo);
}
