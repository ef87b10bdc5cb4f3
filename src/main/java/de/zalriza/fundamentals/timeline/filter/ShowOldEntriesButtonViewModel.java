/*
 * Backs the timeline button that loads older entries; it has no entry model, and a click disables
 * the button and emits a ShowOldEntriesEvent.
 */
package de.zalriza.fundamentals.timeline.filter;

import android.view.View;
import android.widget.FrameLayout;

import kotlin.jvm.internal.Intrinsics;

import de.zalriza.fundamentals.timeline.EventHub;
import de.zalriza.fundamentals.timeline.actions.ShowOldEntriesEvent;
import de.zalriza.fundamentals.timeline.actions.TimelineEvent;
import de.zalriza.fundamentals.timeline.models.TimelineEntry;

public final class ShowOldEntriesButtonViewModel extends TimelineEntryViewModel<TimelineEntry> {
    public ShowOldEntriesButtonViewModel(EventHub eventHub) {
        super(null, eventHub);
    }

    public final void onClick(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        ((FrameLayout) view).setEnabled(false);
        getEventHub().emit((TimelineEvent) new ShowOldEntriesEvent());
    }
}
