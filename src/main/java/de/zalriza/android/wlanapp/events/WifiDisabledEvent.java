/*
 * Stateless marker; DrawerMenuFragment disables its repeater menu item on receiving one.
 */
package de.zalriza.android.wlanapp.events;

public class WifiDisabledEvent {
}
