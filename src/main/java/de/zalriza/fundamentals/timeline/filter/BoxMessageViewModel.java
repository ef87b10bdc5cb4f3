/*
 * Turns a box message entry into the title and body text shown in the timeline, using the entry's
 * numeric code to pick localized strings. Codes 500 and 502 each map to a fixed pair of title and
 * message resources; any other code keeps the entry's own text as the message, under a generic
 * urgent-news title.
 */
package de.zalriza.fundamentals.timeline.filter;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import de.zalriza.fundamentals.AppResources;
import de.zalriza.fundamentals.timeline.EventHub;
import de.zalriza.fundamentals.timeline.models.BoxMessageEntry;

public final class BoxMessageViewModel extends TimelineEntryViewModel<BoxMessageEntry> {
    public BoxMessageViewModel(BoxMessageEntry entry, EventHub eventHub) {
        super(entry, eventHub);
    }

    public final String getMessage(Context context) {
        String message;
        Intrinsics.checkParameterIsNotNull(context, "context");
        // For example, code 501 falls to the default branch, so the message is whatever getText
        // returns for that entry.
        switch (getModel().getCode()) {
            case 500:
                message = context.getString(AppResources.string.box_message_sip_register_gone_message);
                break;
            case 502:
                message = context.getString(AppResources.string.box_message_untypically_high_use_special_numbers_message);
                break;
            default:
                message = getModel().getText();
                break;
        }
        // For unknown codes the text comes from the entry and may be null; an empty text is shown
        // then.
        if (message == null) {
            message = "";
        }
        return message;
    }

    public final String getTitle(Context context) {
        String string;
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Unlike getMessage, the title never uses the entry's own text, so for unknown codes the
        // title is a resource while the message comes from the entry.
        switch (getModel().getCode()) {
            case 500:
                string = context.getString(AppResources.string.box_message_sip_register_gone_title);
                break;
            case 502:
                string = context.getString(AppResources.string.box_message_untypically_high_use_special_numbers_title);
                break;
            default:
                string = context.getString(AppResources.string.box_message_urgent_news_title);
                break;
        }
        if (string == null) {
            Intrinsics.throwNpe();
        }
        return string;
    }
}
