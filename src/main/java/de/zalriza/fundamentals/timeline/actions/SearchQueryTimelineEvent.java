/*
 * Carries a search text and the filterable entry it applies to as an immutable timeline event;
 * constructing it tracks nothing.
 */
package de.zalriza.fundamentals.timeline.actions;

import kotlin.jvm.internal.Intrinsics;

import de.zalriza.fundamentals.timeline.models.FilterableEntry;

public final class SearchQueryTimelineEvent extends TimelineEvent {
    private final FilterableEntry filterEntry;
    private final String filterText;

    /**
     * Both arguments must be non-null, but an empty text is accepted.
     */
    public SearchQueryTimelineEvent(String str, FilterableEntry filterableEntry) {
        Intrinsics.checkParameterIsNotNull(str, "filterText");
        Intrinsics.checkParameterIsNotNull(filterableEntry, "filterEntry");
        this.filterText = str;
        this.filterEntry = filterableEntry;
    }
}
