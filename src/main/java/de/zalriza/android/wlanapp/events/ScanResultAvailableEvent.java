package de.zalriza.android.wlanapp.events;

/**
 * Event bus event that tells, that a new list of scan results is available
 */
public class ScanResultAvailableEvent {
}
