package de.zalriza.fundamentals.timeline.actions;

import de.zalriza.fundamentals.timeline.models.TimelineEntry;

/**
 * An entry of the timeline was clicked.
 */
public final class ModelClickedEvent extends TimelineEvent {
    private final TimelineEntry entry;

    public ModelClickedEvent(TimelineEntry entry) {
        this.entry = entry;
    }
}
