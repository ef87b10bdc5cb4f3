package de.zalriza.android.wlanapp.events;

/**
 * Event to exchange boolean values on event bus
 */
public class BooleanFlagEvent {
    /**
     * Final, so the flag is fixed once the event is built.
     */
    private final boolean flag;

    public BooleanFlagEvent(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }
}
