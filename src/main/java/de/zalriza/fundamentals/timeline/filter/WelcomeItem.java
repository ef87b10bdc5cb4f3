package de.zalriza.fundamentals.timeline.filter;

import android.content.Context;
import android.view.View;

import de.zalriza.fundamentals.timeline.models.EntryAvailability;

/**
 * The welcome card at the top of the timeline, handed in by the app that shows it.
 */
public interface WelcomeItem {
    String getText(Context context);

    boolean isButtonVisible();

    EntryAvailability getAvailability();

    void onIconClick(View view);

    void onButtonClick(View view);
}
