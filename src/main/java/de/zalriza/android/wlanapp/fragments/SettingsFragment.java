/*
 * Preference screen that tracks toggles and reacts to some of them. onCreate inflates the
 * preferences and attaches onPreferenceChange to the notification, screen-active and Wi-Fi
 * switching entries. It removes the switching entry on Lollipop or newer, or when the device lacks
 * 5 GHz support. The activity saved in onAttach serves as the context for that check and for the
 * intents started here, which relies on onAttach running before onCreate in the fragment
 * lifecycle.
 */
package de.zalriza.android.wlanapp.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import de.zalriza.android.wlanapp.activities.SettingsAboutActivity;
import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.events.ToggleEvent;
import de.zalriza.android.wlanapp.receiver.WifiChangeReceiver;
import de.zalriza.android.wlanapp.utils.ConnectionNotifier;
import de.zalriza.android.wlanapp.utils.WlanUtils;
import de.zalriza.fundamentals.tracking2.TrackingHelper;
import de.zalriza.fundamentals.util.BusProvider;
import de.zalriza.fundamentals.util.SystemUtils;

public class SettingsFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener {

    private Context context;

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        TrackingHelper.trackScreen("Einstellungen");
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        Preference preference = getPreferenceScreen().findPreference(getString(R.string.preferences_key_notifications));
        preference.setOnPreferenceChangeListener(this);
        preference = getPreferenceScreen().findPreference(getString(R.string.preferences_key_screen_active));
        preference.setOnPreferenceChangeListener(this);
        // The listener is set before the possible removal below; once removed, the entry is no
        // longer shown on the screen.
        preference = getPreferenceScreen().findPreference(getString(R.string.preferences_key_wifi_switching));
        preference.setOnPreferenceChangeListener(this);
        if (SystemUtils.isLollipopOrNewer() || !WlanUtils.supports5GHz(context)) {
            getPreferenceScreen().removePreference(preference);
        }
        //Über die App Config
        preference = getPreferenceScreen().findPreference(getString(R.string.preferences_key_about));
        // Opens the about screen without a transition animation; returning true marks the click as
        // handled.
        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(final Preference preference) {
                Intent intent = new Intent(context, SettingsAboutActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(0, 0);
                return true;
            }
        });

    }

    @Override
    public boolean onPreferenceChange(final Preference preference, final Object newValue) {
        final String key = preference.getKey();
        // Every handled preference is a switch: newValue is cast to Boolean before any key is
        // checked, so a non-Boolean value throws a ClassCastException here.
        final boolean active = (Boolean) newValue;
        if (key.equals(getString(R.string.preferences_key_notifications))) {
            ConnectionNotifier notifier = new ConnectionNotifier(getActivity());
            // Any current connection notification is removed on each change, whether the switch is
            // turned on or off.
            notifier.cancelConnectionNotification();
            TrackingHelper.trackEvent("Einstellungen", "Benachrichtigungen", active ? "an" : "aus");
        } else if (key.equals(getString(R.string.preferences_key_screen_active))) {
            TrackingHelper.trackEvent("Einstellungen", "Bildschirm aktiv", active ? "an" : "aus");
            // Subscribers on the shared bus learn the new screen-active state through ToggleEvent.
            BusProvider.getBus().post(new ToggleEvent(active));
        } else if (key.equals(getString(R.string.preferences_key_update_device_name))) {
            TrackingHelper.trackEvent("Einstellungen", "Gerätenamen", active ? "an" : "aus");
        } else if (key.equals(getString(R.string.preferences_key_wifi_switching))) {
            boolean isActivated = (Boolean) newValue;
            // Only switching on sends the explicit broadcast with the start action to
            // WifiChangeReceiver; switching off sends nothing.
            if (isActivated) {
                Intent intent = new Intent(context, WifiChangeReceiver.class);
                intent.setAction("start_wifi_switcher_action");
                getActivity().sendBroadcast(intent);
            }
        }
        // Returning true lets the preference store the new value in every case.
        return true;
    }
}
