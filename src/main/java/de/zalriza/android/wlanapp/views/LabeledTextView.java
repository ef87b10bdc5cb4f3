/*
 * Builds a horizontal label and value row in code. The constructor creates both text views, gives
 * the label the spare width, and fills it from the labelText XML attribute. The two setters later
 * replace either text.
 */
package de.zalriza.android.wlanapp.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.zalriza.android.wlanapp.basic.R;

/**
 * One row of a label and its value. The label comes from the labelText attribute or setLabelText.
 */
public class LabeledTextView extends LinearLayout {

    private final TextView labelView;
    private final TextView valueView;

    public LabeledTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        labelView = new TextView(context);
        valueView = new TextView(context);
        // Width 0 with weight 1 gives the label all width the value leaves, so the value sits at
        // the right end.
        labelView.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(labelView);
        addView(valueView);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LabeledTextView);
        // Without the attribute this is null, and the label stays empty.
        labelView.setText(a.getString(R.styleable.LabeledTextView_labelText));
        a.recycle();
    }

    public void setLabelText(String text) {
        labelView.setText(text);
    }

    public void setValueText(String text) {
        valueView.setText(text);
    }
}
