/*
 * Represents the user asking to add a contact from a timeline entry, and reports that action to
 * the event tracker as soon as the object is constructed, with a label chosen by the entry's
 * concrete type.
 */
package de.zalriza.fundamentals.timeline.actions;

import kotlin.jvm.internal.Intrinsics;

import de.zalriza.fundamentals.timeline.models.CallEntry;
import de.zalriza.fundamentals.timeline.models.FaxEntry;
import de.zalriza.fundamentals.timeline.models.TamEntry;
import de.zalriza.fundamentals.timeline.models.TelephonyTypeEntry;
import de.zalriza.fundamentals.tracking.EventTracker;

public final class AddContactEvent extends TimelineEvent {
    private final TelephonyTypeEntry entry;

    public AddContactEvent(TelephonyTypeEntry telephonyTypeEntry) {
        Intrinsics.checkParameterIsNotNull(telephonyTypeEntry, "entry");
        this.entry = telephonyTypeEntry;
        telephonyTypeEntry = this.entry;
        // The label follows the entry subtype; an entry that is none of CallEntry, FaxEntry or
        // TamEntry is accepted, but nothing is tracked for it.
        if (telephonyTypeEntry instanceof CallEntry) {
            EventTracker.INSTANCE.trackEvent("Ereignisse", "Anruf - Kontakt hinzufügen");
        } else if (telephonyTypeEntry instanceof FaxEntry) {
            EventTracker.INSTANCE.trackEvent("Ereignisse", "Faxnachricht - Kontakt hinzufügen");
        } else if (telephonyTypeEntry instanceof TamEntry) {
            EventTracker.INSTANCE.trackEvent("Ereignisse", "Sprachnachricht - Kontakt hinzufügen");
        }
    }
}
