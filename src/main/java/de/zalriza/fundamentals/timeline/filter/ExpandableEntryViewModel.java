/*
 * Adds an expanded flag to a timeline entry's view model. The constructor hands the model and the
 * event hub on to TimelineEntryViewModel.
 */
package de.zalriza.fundamentals.timeline.filter;

import de.zalriza.fundamentals.timeline.EventHub;
import de.zalriza.fundamentals.timeline.models.TimelineEntry;

/**
 * An entry that shows more when expanded. Entries start collapsed.
 */
public abstract class ExpandableEntryViewModel<T extends TimelineEntry> extends TimelineEntryViewModel<T> {
    /**
     * Starts false, so isExpanded reports collapsed.
     */
    private boolean expanded;

    protected ExpandableEntryViewModel(T model, EventHub eventHub) {
        super(model, eventHub);
    }

    public boolean isExpanded() {
        return this.expanded;
    }
}
