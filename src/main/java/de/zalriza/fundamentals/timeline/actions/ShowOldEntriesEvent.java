/*
 * Marks a request to show older timeline entries and tracks it once per construction.
 */
package de.zalriza.fundamentals.timeline.actions;

import de.zalriza.fundamentals.tracking.EventTracker;

public final class ShowOldEntriesEvent extends TimelineEvent {
    public ShowOldEntriesEvent() {
        EventTracker.INSTANCE.trackEvent("Ereignisse", "Ältere Nachrichten anzeigen");
    }
}
