package de.zalriza.fundamentals.transition;

/**
 * Bus event: a switch was turned on or off.
 */
public class ToggleState {

    private final boolean enabled;

    public ToggleState(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
