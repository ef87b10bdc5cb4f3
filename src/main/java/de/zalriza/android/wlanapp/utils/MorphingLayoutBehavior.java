/*
 * Moves a MorphingActionLayout inside a CoordinatorLayout upward so it stays clear of a Snackbar.
 * layoutDependsOn makes the coordinator treat Snackbar layouts as dependencies. Whenever one
 * changes, onDependentViewChanged recomputes the offset from every such dependency and applies it
 * as translationY.
 */
package de.zalriza.android.wlanapp.utils;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import de.zalriza.android.wlanapp.views.MorphingActionLayout;

import java.util.List;

public class MorphingLayoutBehavior extends CoordinatorLayout.Behavior {

    public MorphingLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // The cast requires this behavior to be attached only to a MorphingActionLayout; any other
        // child view throws ClassCastException here.
        return applyTranslation(parent, (MorphingActionLayout) child, dependency);
    }

    public boolean applyTranslation(CoordinatorLayout parent, MorphingActionLayout layout, View dependency) {
        float translationY = calculateTranslationY(parent, layout);
        layout.setTranslationY(translationY);
        // Returning false tells the coordinator that this callback left the child's size and
        // position unchanged and altered only its translation.
        return false;
    }

    private float calculateTranslationY(CoordinatorLayout parent, MorphingActionLayout child) {
        // Starting at 0 and keeping the minimum means the offset is never positive. The layout
        // only moves up, follows whichever overlapping Snackbar reaches highest, and returns to 0
        // once none overlaps.
        float minOffset = 0;
        final List<View> dependencies = parent.getDependencies(child);
        int count = dependencies.size();
        for (int i = 0; i < count; i++) {
            final View view = dependencies.get(i);
            // Only Snackbar layouts that pass parent.doViewsOverlap count. Example: ViewCompat.getTranslationY giving 20 and a height
            // of 60 gives an offset of -40.
            if (view instanceof Snackbar.SnackbarLayout && parent.doViewsOverlap(child, view)) {
                minOffset = Math.min(minOffset,
                        ViewCompat.getTranslationY(view) - view.getHeight());
            }
        }
        return minOffset;
    }
}
