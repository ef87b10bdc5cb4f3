package de.zalriza.fundamentals.views;

import android.content.Context;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.util.AttributeSet;

import de.zalriza.fundamentals.tracking2.TrackingHelper;
import de.zalriza.fundamentals.transition.ToggleState;
import de.zalriza.fundamentals.util.BusProvider;

/**
 * The switch that allows or forbids tracking. Its state is the stored tracking opt-out; a change
 * stores the opt-out and is posted as {@link ToggleState}.
 */
public class TrackingSwitchPreference extends SwitchPreferenceCompat {

    public TrackingSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPersistent(false);
        setChecked(!TrackingHelper.isTrackingOptedOut());
    }

    @Override
    protected void onClick() {
        super.onClick();
        TrackingHelper.setTrackingOptOut(!isChecked());
        BusProvider.getBus().post(new ToggleState(isChecked()));
    }
}
