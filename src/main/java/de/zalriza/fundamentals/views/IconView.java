package de.zalriza.fundamentals.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows one icon, given as the glyph string of an icon font, in a colour.
 */
public class IconView extends TextView {

    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** @param glyph a string resource holding the icon's glyph */
    public void setIcon(int glyph) {
        setText(glyph);
    }

    public void setIcon(String glyph) {
        setText(glyph);
    }

    public void setColor(int color) {
        setTextColor(color);
    }

    /** Sets the width of a view in pixels. */
    public static void setViewWidth(View view, float width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = (int) width;
        view.setLayoutParams(params);
    }

    /** Sets the height of a view in pixels. */
    public static void setViewHeight(View view, float height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = (int) height;
        view.setLayoutParams(params);
    }
}
