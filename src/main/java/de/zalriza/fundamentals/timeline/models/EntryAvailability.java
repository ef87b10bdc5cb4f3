package de.zalriza.fundamentals.timeline.models;

/**
 * Whether the entries of a kind can be had.
 */
public class EntryAvailability {
    private final boolean available;

    public EntryAvailability(boolean available) {
        this.available = available;
    }

    public boolean isAvailable() {
        return this.available;
    }
}
