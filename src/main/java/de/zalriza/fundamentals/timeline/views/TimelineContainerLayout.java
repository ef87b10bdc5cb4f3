/*
 * A LinearLayout subclass that adds no behaviour; its two-argument constructor lets layout XML
 * inflate it with attributes.
 */
package de.zalriza.fundamentals.timeline.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The root of each timeline row.
 */
public class TimelineContainerLayout extends LinearLayout {

    public TimelineContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
