/*
 * Stateless marker; DrawerMenuFragment reruns its repeater availability check when one arrives.
 */
package de.zalriza.android.wlanapp.events;

public class GatewayChangedEvent {
}
