/*
 * Base view model for timeline entries drawn as a generic card: subclasses supply the title and
 * message, and may override hooks for primary and secondary actions, left and right icons, a
 * description and an augmentation layout. Each hook here returns an empty, null, false or zero
 * default, so a subclass only overrides what its card shows. The date line depends on the expanded
 * state inherited from ExpandableEntryViewModel.
 */
package de.zalriza.fundamentals.timeline.filter;

import android.content.Context;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import de.zalriza.fundamentals.AppResources;
import de.zalriza.fundamentals.timeline.EventHub;
import de.zalriza.fundamentals.timeline.models.TimelineEntry;
import de.zalriza.fundamentals.util.DateFormats;
import de.zalriza.fundamentals.util.DateFormats.DateTimePart;

public abstract class GenericEntryViewModel<T extends TimelineEntry> extends ExpandableEntryViewModel<T> {
    public static final Companion Companion = new Companion(null);
    private boolean hasPrimaryAction;
    private boolean hasSecondaryAction;
    private boolean isPrimaryActionEnabled;
    private int augmentationLayoutId;

    protected GenericEntryViewModel(T model, EventHub eventHub) {
        super(model, eventHub);
    }

    public boolean getHasPrimaryAction() {
        return this.hasPrimaryAction;
    }

    public boolean getHasSecondaryAction() {
        return this.hasSecondaryAction;
    }

    public boolean isPrimaryActionEnabled() {
        return this.isPrimaryActionEnabled;
    }

    public int getAugmentationLayoutId() {
        return this.augmentationLayoutId;
    }

    /**
     * Does nothing by default; subclasses may override it to work on the bound view.
     */
    public void onBindingComplete(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
    }

    public void onPrimaryActionClicked(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
    }

    public String getPrimaryActionText(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return "";
    }

    public String getSecondaryActionText(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return "";
    }

    /**
     * A null return means no right-hand icon by default; the left-hand hook below behaves the
     * same.
     */
    public TimelineEntryImage getRightHandIcon(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return null;
    }

    public TimelineEntryImage getLeftHandIcon(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return null;
    }

    public String getDescription(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return "";
    }

    /**
     * Unlike the other text hooks, this default returns a localized hint rather than an empty
     * string.
     */
    public String getHiddenText(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        String string = context.getString(AppResources.string.timeline_swipe_hint_hide_generic);
        if (string == null) {
            Intrinsics.throwNpe();
        }
        return string;
    }

    public final String getEventDateString(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        String dateString;
        // An expanded entry shows the date with medium time, a collapsed one only short time, so
        // the string must be read again after the expanded state changes.
        if (isExpanded()) {
            dateString = DateFormats.formatDateTime(context, getModel().getDate(), DateTimePart.DATE, DateTimePart.TIME_MEDIUM);
        } else {
            dateString = DateFormats.formatDateTime(context, getModel().getDate(), DateTimePart.TIME_SHORT);
        }
        if (dateString == null) {
            Intrinsics.throwNpe();
        }
        return dateString;
    }

    public abstract String getMessage(Context context);

    public abstract String getTitle(Context context);

    /**
     * Has no members; the Object-taking constructor only delegates to the private one so the
     * static field can be built.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(Object marker) {
            this();
        }
    }
}
