package de.zalriza.android.wlanapp.events;

/**
 * Event to exchange boolean values on event bus
 */
public class ToggleEvent {
    /**
     * Same shape as BooleanFlagEvent; the field is assigned only in the constructor.
     */
    private boolean enabled;

    public ToggleEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
