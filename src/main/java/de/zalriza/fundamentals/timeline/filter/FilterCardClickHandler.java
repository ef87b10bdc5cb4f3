package de.zalriza.fundamentals.timeline.filter;

import android.view.View;

/**
 * Reacts to a click on a filter card, handed in by the app that shows the filters.
 */
public interface FilterCardClickHandler {
    void onCardClick(View view);
}
