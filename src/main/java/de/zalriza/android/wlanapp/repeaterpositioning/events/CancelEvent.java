/*
 * Carries no data; the event type alone is the signal.
 */
package de.zalriza.android.wlanapp.repeaterpositioning.events;

public class CancelEvent {
}
