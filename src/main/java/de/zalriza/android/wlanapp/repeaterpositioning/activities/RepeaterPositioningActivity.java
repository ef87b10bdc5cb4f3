/*
 * Runs the repeater-positioning flow as a series of fragments that are swapped in response to bus
 * events. On a fresh start it records the current SSID and opens the login fragment for the
 * gateway address. Later events switch to access-point selection or assessment, or reopen the
 * login for another host. The most recently created login fragment is kept in a field, and every
 * BoxFinderHost call is forwarded to it. A static SSID field, shared across instances, lets a
 * Wi-Fi connected event clear RssiQualityTask's custom configurations when the network changes.
 */
package de.zalriza.android.wlanapp.repeaterpositioning.activities;

import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;

import com.squareup.otto.Subscribe;

import de.zalriza.android.tr064.Tr064Boxinfo;
import de.zalriza.android.wlanapp.activities.BaseActivity;
import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.boxfinder.BoxFinderHost;
import de.zalriza.android.wlanapp.events.WifiConnectedEvent;
import de.zalriza.android.wlanapp.repeaterpositioning.events.AccessPointSelectionEvent;
import de.zalriza.android.wlanapp.repeaterpositioning.events.AssessmentEvent;
import de.zalriza.android.wlanapp.repeaterpositioning.events.LoginRequestEvent;
import de.zalriza.android.wlanapp.repeaterpositioning.fragments.AccessPointSelectionFragment;
import de.zalriza.android.wlanapp.repeaterpositioning.fragments.AssessmentFragment;
import de.zalriza.android.wlanapp.repeaterpositioning.fragments.LoginFragment;
import de.zalriza.android.wlanapp.repeaterpositioning.tasks.RssiQualityTask;
import de.zalriza.android.wlanapp.utils.CurrentBoxInfo;
import de.zalriza.android.wlanapp.utils.WifiConnectionManager;
import de.zalriza.android.wlanapp.utils.WifiNetworkInfo;
import de.zalriza.android.wlanapp.utils.WifiUtils;
import de.zalriza.fundamentals.logger.Logger;

import java.util.List;

public class RepeaterPositioningActivity extends BaseActivity implements BoxFinderHost {

    // =============================================================================================
    // Constant
    // =============================================================================================
    private static final String LOG = "RepeaterPositioningActivity";

    // =============================================================================================
    // Attributes
    // =============================================================================================
    private static String currentSsid = "";
    /**
     * Target of all BoxFinderHost forwarding. onCreate sets it to an existing login fragment found
     * by tag, or null if there is none, and each showLoginForHost call replaces it.
     */
    private LoginFragment boxFinderFragment;

    // =============================================================================================
    // onCreate-implementation
    // =============================================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.base_activity_layout);
        setupToolbar();
        actionBar.setTitle(R.string.actionbar_title_repeater_positioning);

        //Get current network information
        WifiConnectionManager wifiConnectionManager = WifiConnectionManager.getInstance(this);
        WifiNetworkInfo networkInfo = wifiConnectionManager.getNetworkInfo();

        // May be null when the starting intent has no such extra; showLoginForHost then leaves it
        // out of the fragment arguments.
        Tr064Boxinfo boxinfo = (Tr064Boxinfo) getIntent().getParcelableExtra("extraBoxinfo");

        //Read fragments from the fragment manager
        FragmentManager supportFragmentManager = getSupportFragmentManager();

        // Existing fragments are looked up under their class names, so after recreation the
        // instances held by the fragment manager are reused. The field below is null when only the
        // assessment screen was present.
        AssessmentFragment assessmentFragment = (AssessmentFragment) supportFragmentManager.findFragmentByTag(AssessmentFragment.class.getName());
        boxFinderFragment = (LoginFragment) supportFragmentManager.findFragmentByTag(LoginFragment.class.getName());

        //If no fragment found, create
        if (assessmentFragment == null && boxFinderFragment == null) {

            // currentSsid is static, so this baseline outlives the activity instance. It starts as
            // the empty string and is otherwise changed only when a connected event reports a
            // different SSID.
            currentSsid = networkInfo.ssid;

            // The gateway of the current network is the default host for the login.
            showLoginForHost(networkInfo.gatewayAddress, boxinfo);
        }

    }

    // =============================================================================================
    // Methods
    // =============================================================================================

    private void showLoginForHost(String host, Tr064Boxinfo boxinfo) {

        Logger.logDebug(LOG, "showLoginForHost: " + host);

        Bundle arguments = new Bundle();
        arguments.putString("extraHost", host);

        // Box info is optional: onCreate passes the intent extra, and a LoginRequestEvent always
        // passes null.
        if (boxinfo != null) {
            arguments.putParcelable("extraBoxinfo", boxinfo);
        }

        // A new login fragment replaces the field on every call, so later BoxFinderHost calls
        // reach the newest login screen.
        boxFinderFragment = (LoginFragment) LoginFragment.instantiate(this, LoginFragment.class.getName());
        boxFinderFragment.setArguments(arguments);

        // Which inherited replaceFragment overload is used depends on whether the back stack
        // already has entries; the second overload also receives the name "Login".
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {

            replaceFragment(boxFinderFragment);

        } else {

            replaceFragment(boxFinderFragment, "Login");

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result;

        switch (item.getItemId()) {

            case android.R.id.home:
                // popBackStackImmediate pops synchronously and returns false when there was
                // nothing to pop; in that case home closes the activity instead.
                if (!getSupportFragmentManager().popBackStackImmediate()) {
                    finish();
                }

                // Returning true marks the home click as handled, so the superclass never sees it.
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;

        }

        return result;

    }

    // =============================================================================================
    // Event callbacks
    // =============================================================================================

    @Subscribe
    public void onLoginRequested(LoginRequestEvent event) {

        // Clears the shared CurrentBoxInfo before logging in to the host named by the event. No
        // Tr064Boxinfo is passed, so the new login fragment receives only "extraHost".
        CurrentBoxInfo.clear();
        showLoginForHost(event.getHost(), null);

    }

    /**
     * Compares against the static currentSsid. A changed SSID, for example from "HomeNet" to
     * "Guest", becomes the new baseline and clears RssiQualityTask's custom configurations;
     * reconnecting to the same SSID leaves them intact.
     */
    @Subscribe
    public static void onWifiStateChangedToConnected(WifiConnectedEvent event) {

        WifiInfo info = event.getWifiInfo();

        if (info != null) {

            // SSIDs from WifiInfo may be wrapped in double quotes; stripping them keeps the
            // comparison with currentSsid free of quote characters.
            String ssid = WifiUtils.stripQuotes(info.getSSID());

            if (!ssid.equals(currentSsid)) {

                currentSsid = ssid;
                RssiQualityTask.clearCustomConfigs();

            }

        } else {

            // Without connection info the SSID cannot be compared, so the configurations are
            // cleared unconditionally and currentSsid keeps its old value.
            RssiQualityTask.clearCustomConfigs();

        }
    }

    @Subscribe
    public void onAccessPointSelectionRequested(AccessPointSelectionEvent event) {

        Bundle arguments = new Bundle();
        // These keys must match the ones AccessPointSelectionFragment.onCreate reads. The screen
        // is added with the name "AccessPointSelection".
        arguments.putParcelableArrayList("extraAccessPointList", event.getAccessPoints());
        arguments.putString("extraFriendlyNameRepeater", event.getFriendlyName());

        replaceFragment(AccessPointSelectionFragment.instantiate(this, AccessPointSelectionFragment.class.getName(), arguments), "AccessPointSelection");
    }

    @Subscribe
    public void onShowAssessmentRequested(AssessmentEvent event) {
        Bundle arguments = new Bundle();
        // The configuration list goes to AssessmentFragment under "extraConfig", and the
        // single-argument replaceFragment overload is used.
        arguments.putParcelableArrayList("extraConfig", event.getConfigurations());

        replaceFragment(AssessmentFragment.instantiate(this, AssessmentFragment.class.getName(), arguments));
    }

    // =============================================================================================
    // BoxFinderHost implementation
    // =============================================================================================
    @Override
    public void saveCredentials(Tr064Boxinfo boxinfo, String username, String password, boolean saveCredentials) {

        // Each BoxFinderHost method below forwards to the current login fragment. When there is
        // none, for example after recreation while the assessment screen was showing, the call is
        // only logged as an error.
        if (boxFinderFragment != null) {
            boxFinderFragment.saveCredentials(boxinfo, username, password, saveCredentials);
        } else {
            Logger.logError(LOG, "Unable to redirect BoxFinderFragment-callback!");
        }
    }

    @Override
    public String getUsername(Tr064Boxinfo boxinfo) {

        // Defaults to null and is returned as null when there is no login fragment to ask.
        String username = null;

        if (boxFinderFragment != null) {
            username = boxFinderFragment.getUsername(boxinfo);
        } else {
            Logger.logError(LOG, "Unable to redirect BoxFinderFragment-callback!");
        }

        return username;

    }

    @Override
    public String getPassword(Tr064Boxinfo boxinfo) {

        // Same fallback as getUsername: null when no login fragment exists.
        String password = null;

        if (boxFinderFragment != null) {
            password = boxFinderFragment.getPassword(boxinfo);
        } else {
            Logger.logError(LOG, "Unable to redirect BoxFinderFragment-callback!");
        }

        return password;

    }

    @Override
    public void connectTo(Tr064Boxinfo boxinfo) {

        // Without a login fragment no connection is attempted; only the error is logged.
        if (boxFinderFragment != null) {
            boxFinderFragment.connectTo(boxinfo);
        } else {
            Logger.logError(LOG, "Unable to redirect BoxFinderFragment-callback!");
        }

    }

    @Override
    public void forgetCredentials(Tr064Boxinfo boxinfo) {

        if (boxFinderFragment != null) {
            boxFinderFragment.forgetCredentials(boxinfo);
        } else {
            Logger.logError(LOG, "Unable to redirect BoxFinderFragment-callback!");
        }

    }

    @Override
    public void openFeedback() {

        if (boxFinderFragment != null) {
            boxFinderFragment.openFeedback();
        } else {
            Logger.logError(LOG, "Unable to redirect BoxFinderFragment-callback!");
        }

    }

    @Override
    public List<String> getSavedBoxIds() {

        // Callers get null, not an empty list, when no login fragment exists.
        List<String> result = null;

        if (boxFinderFragment != null) {
            result = boxFinderFragment.getSavedBoxIds();
        } else {
            Logger.logError(LOG, "Unable to redirect BoxFinderFragment-callback!");
        }

        return result;

    }

    @Override
    public List<String> getBoxIds() {

        List<String> result = null;

        if (boxFinderFragment != null) {
            result = boxFinderFragment.getBoxIds();
        } else {
            Logger.logError(LOG, "Unable to redirect BoxFinderFragment-callback!");
        }

        return result;

    }

    @Override
    public String getErrorMessage() {

        // null both when no login fragment exists and when the fragment itself reports no message.
        String errorMessage = null;

        if (boxFinderFragment != null) {
            errorMessage = boxFinderFragment.getErrorMessage();
        } else {
            Logger.logError(LOG, "Unable to redirect BoxFinderFragment-callback!");
        }

        return errorMessage;

    }
}
