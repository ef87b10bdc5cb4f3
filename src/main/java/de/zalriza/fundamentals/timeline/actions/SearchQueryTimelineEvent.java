package de.zalriza.fundamentals.timeline.actions;

import c.e.b.j;

import de.zalriza.fundamentals.timeline.models.FilterableEntry;

/**
 * Holds the search text and the entry it filters; unlike the other timeline events, building it
 * records no tracking event.
 */
public final class SearchQueryTimelineEvent extends TimelineEvent {
    private final FilterableEntry filterEntry;
    private final String filterText;

    public SearchQueryTimelineEvent(String str, FilterableEntry filterableEntry) {
        j.b(str, "filterText");
        j.b(filterableEntry, "filterEntry");
        this.filterText = str;
        this.filterEntry = filterableEntry;
    }
}
