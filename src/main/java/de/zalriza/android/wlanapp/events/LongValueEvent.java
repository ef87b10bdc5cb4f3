package de.zalriza.android.wlanapp.events;

/**
 * Event to exchange long values on event bus
 */
public class LongValueEvent {
    /**
     * Final, so the value is fixed once the event is built.
     */
    private final long value;

    public LongValueEvent(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }
}
