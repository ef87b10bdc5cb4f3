package de.zalriza.fundamentals.timeline.models;

/**
 * A kind of entry the timeline can be filtered by.
 */
public interface FilterableEntry {
}
