/*
 * Represents a request to call the contact of a timeline entry; each construction tracks one fixed
 * label, whatever the entry's type.
 */
package de.zalriza.fundamentals.timeline.actions;

import kotlin.jvm.internal.Intrinsics;

import de.zalriza.fundamentals.timeline.models.TelephonyTypeEntry;
import de.zalriza.fundamentals.tracking.EventTracker;

public final class CallContactEvent extends TimelineEvent {
    private final TelephonyTypeEntry entry;

    public CallContactEvent(TelephonyTypeEntry telephonyTypeEntry) {
        Intrinsics.checkParameterIsNotNull(telephonyTypeEntry, "entry");
        this.entry = telephonyTypeEntry;
        EventTracker.INSTANCE.trackEvent("Ereignisse", "Anruf - Anrufen");
    }
}
