package de.zalriza.fundamentals.timeline.models;

/**
 * One event of the timeline, at the time it happened.
 */
public abstract class TimelineEntry {
    private final long date;

    protected TimelineEntry(long date) {
        this.date = date;
    }

    /** Milliseconds since the epoch. */
    public long getDate() {
        return this.date;
    }
}
