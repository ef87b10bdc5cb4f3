/*
 * Stateless marker; DrawerMenuFragment enables its repeater menu item on receiving one.
 */
package de.zalriza.android.wlanapp.events;

public class WifiEnabledEvent {
}
