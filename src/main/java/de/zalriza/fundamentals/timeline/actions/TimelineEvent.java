package de.zalriza.fundamentals.timeline.actions;

/**
 * Base of the events the timeline's entries emit through the EventHub. Handlers are matched on the
 * exact event class.
 */
public abstract class TimelineEvent {
}
