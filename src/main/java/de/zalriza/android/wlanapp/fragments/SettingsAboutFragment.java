/*
 * Shows the about section of the settings: preferences come from an XML resource, and clicks on
 * the changelog, version and rights entries open a changelog dialog, a website and the libraries
 * screen. Between onStart and onStop it is registered on the event bus, where a ToggleState event
 * either starts crash reporting through Crashlytics or shows a dialog about disabling tracking.
 */
package de.zalriza.android.wlanapp.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;

import com.squareup.otto.Subscribe;

import de.zalriza.android.wlanapp.WlanApplication;
import de.zalriza.android.wlanapp.activities.SettingsLibrariesActivity;
import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.fundamentals.transition.ToggleState;
import de.zalriza.fundamentals.logger.Logger;
import de.zalriza.fundamentals.tracking2.TrackingHelper;
import de.zalriza.fundamentals.util.BusProvider;
import de.zalriza.fundamentals.views.ChangelogDialog;

public class SettingsAboutFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceClickListener {

    private static final String TAG = SettingsAboutFragment.class.getSimpleName();

    @Override
    public void onStart() {
        super.onStart();
        TrackingHelper.trackScreen("Einstellungen");
        // Paired with unregisterEventBus in onStop, so onAllowTrackingChanged fires only while the
        // fragment is started.
        registerEventBus();
    }

    @Override
    public void onStop() {
        unregisterEventBus();
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences are loaded here, so onCreatePreferences stays empty; the three keys bound
        // below must exist in this XML, since a missing one makes findPreference return null and
        // the listener call fail.
        addPreferencesFromResource(R.xml.preferences_about);

        bindPreferenceClick(R.string.preferences_key_changelog);
        bindPreferenceClick(R.string.preferences_key_version);
        bindPreferenceClick(R.string.preferences_key_rights);
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
    }

    private void bindPreferenceClick(int prefKey) {
        Preference pref = getPreferenceScreen().findPreference(getActivity().getString(prefKey));
        pref.setOnPreferenceClickListener(this);
    }

    /**
     * Opens the user's browser.
     */
    private void openWebsite() {
        Intent avmLinkIntent = new Intent(Intent.ACTION_VIEW);
        avmLinkIntent.setData(Uri.parse(getString(R.string.avm_link)));
        startActivity(avmLinkIntent);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();

        if (key.equals(getString(R.string.preferences_key_changelog))) {
            showChangelog();
        } else if (key.equals(getString(R.string.preferences_key_version))) {
            openWebsite();
        } else if (key.equals(getString(R.string.preferences_key_rights))) {
            openLibraries();
        }

        // Returning true marks every click as handled, including keys matching none of the three
        // branches.
        return true;
    }

    /**
     * Starts SettingsLibrariesActivity
     */
    private void openLibraries() {
        Intent licenses = new Intent(getActivity(), SettingsLibrariesActivity.class);
        startActivity(licenses);
        // Passing 0 for both animations opens the libraries screen without a transition.
        getActivity().overridePendingTransition(0, 0);
    }

    /**
     * Shows a dialog with the changelog
     */
    private void showChangelog() {
        ChangelogDialog changelogDialog = new ChangelogDialog(getActivity(), R.xml.changelog);
        changelogDialog.setVersion("2.7.2");

        String buildType = "basic";
        // buildType is the literal basic, which does not contain ZBeta, so no timestamp is set.
        if (buildType.contains("ZBeta")) {
            changelogDialog.setTimestamp(1538718820L);
        }

        // The dialog is not shown while the activity is finishing; the changelog screen is tracked
        // either way.
        if (!getActivity().isFinishing()) {
            changelogDialog.create().show();
        }
        TrackingHelper.trackScreen("Changelog");
    }

    /**
     * Tries to register EventBus
     */
    private void registerEventBus() {
        // Only IllegalStateException is caught and logged; any other exception from register still
        // propagates.
        try {
            BusProvider.getBus().register(this);
        } catch (IllegalStateException ex) {
            Logger.logError(TAG, "EventBusProvider konnte nicht registriert werden", ex);
        }
    }

    /**
     * Tries to unregister EventBus
     */
    private void unregisterEventBus() {
        try {
            BusProvider.getBus().unregister(this);
        } catch (IllegalStateException ex) {
            Logger.logError(TAG, "EventBusProvider konnte nicht unregistriert werden", ex);
        }
    }

    @Subscribe
    public void onAllowTrackingChanged(ToggleState toggleState) {
        Logger.logDebug("Crashlytics " + (toggleState.isEnabled() ? "enabled" : "disabled"));
        if (toggleState.isEnabled()) {
            // Crash reporting is started with the application context, so it holds no reference to
            // this screen's activity.
            io.fabric.sdk.android.Fabric.with(WlanApplication.getAppContext(), new com.crashlytics.android.Crashlytics());
        } else {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.dialog_disable_tracking_title)
                    .setMessage(R.string.dialog_disable_tracking_message)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (isDetached()) {
                            }
                        }
                    })
                    .show();
        }
    }
}
