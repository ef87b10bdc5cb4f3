package de.zalriza.fundamentals.timeline.filter;

import android.content.Context;
import android.databinding.BaseObservable;
import android.view.View;

import de.zalriza.fundamentals.timeline.models.EntryAvailability;

/**
 * The welcome card at the top of the timeline, given by the app that shows it.
 */
public abstract class WelcomeItem extends BaseObservable {
    public abstract String getText(Context context);

    public abstract boolean isButtonVisible();

    public abstract EntryAvailability getAvailability();

    public abstract void onIconClick(View view);

    public abstract void onButtonClick(View view);
}
