package de.zalriza.fundamentals.timeline.views;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;

import de.zalriza.android.wlanapp.basic.R;

/**
 * The card of a timeline entry: its expanded section shows only while the card is expanded.
 */
public class ExpandableTimelineCardView extends CardView {

    public ExpandableTimelineCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpanded(boolean expanded) {
        findViewById(R.id.timeline_generic_entry_expanded_section).setVisibility(expanded ? View.VISIBLE : View.GONE);
    }
}
