package de.zalriza.android.wlanapp.measurewifi.events;

/**
 * Used to invoke viewmodel to refresh.
 */
public class EventMarker {
}
