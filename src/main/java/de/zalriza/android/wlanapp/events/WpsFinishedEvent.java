/*
 * Empty class with no state; its type alone is the message.
 */
package de.zalriza.android.wlanapp.events;

public class WpsFinishedEvent {
}
