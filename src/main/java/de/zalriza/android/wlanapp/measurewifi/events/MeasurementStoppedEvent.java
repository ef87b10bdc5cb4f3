package de.zalriza.android.wlanapp.measurewifi.events;

/**
 * Field-less event: a running measurement was stopped because the user left the screen.
 */
public class MeasurementStoppedEvent {
}
