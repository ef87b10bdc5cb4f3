package de.zalriza.android.wlanapp.events;

/**
 * General purpose event to pass a string as event
 */
public class StringValueEvent {
    /**
     * Public and final; the string is kept exactly as given, null included.
     */
    public final String value;

    public StringValueEvent(String value) {
        this.value = value;
    }
}
