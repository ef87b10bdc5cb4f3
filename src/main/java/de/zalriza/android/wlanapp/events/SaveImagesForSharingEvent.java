/*
 * Carries no fields; an instance signals only through its type.
 */
package de.zalriza.android.wlanapp.events;

public class SaveImagesForSharingEvent {
}
