package de.zalriza.android.wlanapp.views;

import android.content.Context;
import android.widget.LinearLayout;
import android.util.AttributeSet;

/**
 * One entry of the navigation drawer: a row whose label and icon are its children in the layout.
 * A disabled entry is greyed out with its children.
 */
public class DrawerMenuItem extends LinearLayout {

    public DrawerMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.4f);
    }
}
