package de.zalriza.android.wlanapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds a screen's action button; MorphingLayoutBehavior moves it up above a Snackbar.
 */
public class MorphingActionLayout extends FrameLayout {

    public MorphingActionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
