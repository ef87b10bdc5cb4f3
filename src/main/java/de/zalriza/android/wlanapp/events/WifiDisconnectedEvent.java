/*
 * Stateless marker; DrawerMenuFragment disables its measure and home-device items on it.
 */
package de.zalriza.android.wlanapp.events;

public class WifiDisconnectedEvent {
}
