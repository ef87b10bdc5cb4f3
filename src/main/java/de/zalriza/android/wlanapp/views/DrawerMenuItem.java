package de.zalriza.android.wlanapp.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * One entry of the navigation drawer: its label and icon come from the layout (text and compound
 * drawable). A disabled entry is greyed out.
 */
public class DrawerMenuItem extends AppCompatTextView {

    public DrawerMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.4f);
    }
}
