package de.zalriza.fundamentals.feedback;

import android.view.View;

/**
 * Conversions the feedback bindings apply to view model values.
 */
public final class Conversions {

    private Conversions() {
    }

    public static int convertBooleanToVisibility(boolean visible) {
        return visible ? View.VISIBLE : View.GONE;
    }
}
