/*
 * Drives the guest Wi-Fi sharing screen. The content area switches between a box-finder login, a
 * loading placeholder, the guest Wi-Fi details and a credentials form. After login, credentials
 * are kept in fields and stored per box UDN through CurrentBoxInfo. GuestWifiTask then reads the
 * guest Wi-Fi state and reports through an anonymous listener, while GuestWifiToggleTask reports
 * through the GuestWifiStateListener methods. Subscriber methods for child-fragment events trigger
 * loading, toggling or switching views. The running task is kept in loadTask and cancelled in
 * onStop.
 */
package de.zalriza.android.wlanapp.fragments.sharewifi;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.otto.Subscribe;

import de.zalriza.android.tr064.Tr064Boxinfo;
import de.zalriza.android.wlanapp.activities.WlanFeedbackActivity;
import de.zalriza.android.wlanapp.arp.GuestWifiTask;
import de.zalriza.android.wlanapp.arp.GuestWifiToggleTask;
import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.boxfinder.BoxFinderFragment;
import de.zalriza.android.wlanapp.boxfinder.BoxFinderHost;
import de.zalriza.android.wlanapp.database.WlanDataAccess;
import de.zalriza.android.wlanapp.events.CancelGuestWifiChangeEvent;
import de.zalriza.android.wlanapp.events.ChangeGuestWifiEvent;
import de.zalriza.android.wlanapp.events.ErrorDialogShownEvent;
import de.zalriza.android.wlanapp.events.LoginClickEvent;
import de.zalriza.android.wlanapp.events.NetworkCredentials;
import de.zalriza.android.wlanapp.fragments.WifiInfoFragment;
import de.zalriza.android.wlanapp.fragments.base.BaseFragment;
import de.zalriza.android.wlanapp.fragments.dialogs.AvmDialogFragment;
import de.zalriza.android.wlanapp.listeners.GuestWifiListener;
import de.zalriza.android.wlanapp.listeners.GuestWifiStateListener;
import de.zalriza.android.wlanapp.models.BoxInfo;
import de.zalriza.android.wlanapp.models.GuestWifiInfo;
import de.zalriza.android.wlanapp.utils.CurrentBoxInfo;
import de.zalriza.fundamentals.tracking2.TrackingHelper;
import de.zalriza.fundamentals.util.BusProvider;
import de.zalriza.fundamentals.util.StringUtils;
import de.zalriza.fundamentals.oui.MacVendors;

import java.util.Arrays;
import java.util.List;

public class WifiShareFragment extends BaseFragment implements BoxFinderHost, GuestWifiStateListener {

    /**
     * Line that slides in with the guest Wi-Fi content and is hidden for login, loading and the
     * credentials form.
     */
    private View guestLine;

    private BoxFinderFragment loginFragment;

    /**
     * Task currently running. It is set to null when a result arrives and cancelled in onStop.
     */
    private AsyncTask loadTask;
    private GuestWifiInfo guestWifiInfo;

    /**
     * Box and credentials set by saveCredentials; the guest tasks use tr064BoxInfo to reach the
     * box.
     */
    private Tr064Boxinfo tr064BoxInfo;

    private String username;
    private String password;
    private BoxInfo boxInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the box, credentials and guest info across configuration
        // changes.
        setRetainInstance(true);
        TrackingHelper.trackScreen(getAnalyticsScreenName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the host drops the login fragment's reference to this fragment; initLayout
        // always creates loginFragment, so it is non-null here.
        guestLine = null;
        loginFragment.setHost(null);
        loginFragment = null;
    }

    @Override
    public void saveCredentials(final Tr064Boxinfo tr064Boxinfo, String username, String password, boolean passwordSafe) {
        this.tr064BoxInfo = tr064Boxinfo;
        this.username = username;
        this.password = password;
        saveBoxInfo(tr064Boxinfo, passwordSafe);
    }

    /**
     * Reuses the BoxInfo stored for this UDN, or creates and registers a new one. Either way it
     * overwrites the username and password, then passes passwordSave to setPersistEnabled before
     * persist runs.
     */
    private void saveBoxInfo(final Tr064Boxinfo tr064Boxinfo, final boolean passwordSave) {
        boxInfo = CurrentBoxInfo.loadBoxInfo(tr064Boxinfo.getUdn());
        if (boxInfo == null) {
            boxInfo = new BoxInfo(tr064Boxinfo.getUdn(), username, password, null);
            CurrentBoxInfo.setBoxInfo(boxInfo);
        }

        boxInfo.password = password;
        boxInfo.username = username;

        CurrentBoxInfo.setPersistEnabled(passwordSave);
        CurrentBoxInfo.persist();
    }

    /**
     * Empty string when no box is stored for this UDN.
     */
    @Override
    public String getUsername(final Tr064Boxinfo tr064Boxinfo) {
        BoxInfo boxInfo = CurrentBoxInfo.loadBoxInfo(tr064Boxinfo.getUdn());
        return boxInfo != null ? boxInfo.username : "";
    }

    @Override
    public String getPassword(final Tr064Boxinfo tr064Boxinfo) {
        final BoxInfo boxInfo = CurrentBoxInfo.loadBoxInfo(tr064Boxinfo.getUdn());
        return boxInfo != null ? boxInfo.getPassword() : "";
    }

    /**
     * Same path as a login click event: show the loading view, then query the box.
     */
    @Override
    public void connectTo(Tr064Boxinfo tr064Boxinfo) {
        showLoadingFragment();
        startGuestInfoTask();
    }

    @Override
    public void forgetCredentials(Tr064Boxinfo tr064Boxinfo) {
        if (isAdded()) {
            TrackingHelper.trackEvent("Gastzugang", "Box-Auswahl");
        }
    }

    @Override
    public void openFeedback() {
        Intent intent = new Intent(getActivity(), WlanFeedbackActivity.class);
        startActivity(intent);
    }

    /**
     * UPnP InternetGatewayDevice type URNs given to the box finder.
     */
    @Override
    public List<String> getSavedBoxIds() {
        return Arrays.asList("urn:dslforum-org:device:InternetGatewayDevice:1", "urn:schemas-upnp-org:device:InternetGatewayDevice:1");
    }

    @Override
    public List<String> getBoxIds() {
        return Arrays.asList("gateway.example", "192.168.178.1");
    }

    /**
     * Returns the no-TR-064 message only when the device is connected to an access point whose
     * BSSID MacVendors recognizes. It returns null without a Wi-Fi manager, connection info or
     * BSSID.
     */
    @Override
    public String getErrorMessage() {
        final WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        final WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        if (info != null) {
            final String bssid = info.getBSSID();

            if (!StringUtils.isEmpty(bssid)) {
                final boolean isKnownBssid = MacVendors.isKnownMac(bssid);

                if (isKnownBssid) {
                    return getString(R.string.box_finder_failed_no_tr064_message);
                }
            }
        }

        return null;
    }

    @Override
    public int getFragmentLayoutResId() {
        return R.layout.fragment_share_wifi_base;
    }

    @Override
    public void initLayout(View parentView, Bundle savedInstanceState) {
        // guestLine must be looked up here before any show or hide method runs, because those
        // methods use it without a null check.
        replaceFragment(new WifiInfoFragment(), R.id.wifi_info_fragment, false);

        guestLine = parentView.findViewById(R.id.guest_wifi_line);

        showLoginFragment();
    }

    private void showLoginFragment() {
        // A new login fragment replaces the previous reference each time, for example after a
        // failed guest info load.
        loginFragment = BoxFinderFragment.newInstance(getString(R.string.share_wifi_login_text));
        loginFragment.setHost(this);
        replaceFragment(loginFragment, R.id.wifi_share_content_fragment, false);
    }

    @Override
    public String getAnalyticsScreenName() {
        return null;
    }

    @Override
    public int getActionBarTitle() {
        return R.string.actionbar_title_share_wifi;
    }

    /**
     * Runs only while the fragment is added and visible; otherwise neither the dialog nor
     * ErrorDialogShownEvent appears.
     */
    private void showErrorDialog(final int message) {
        if (isAdded() && isVisible()) {
            final DialogFragment errorDialog = AvmDialogFragment.getErrorDialog(R.string.error_dialog_title, message);
            errorDialog.show(getActivity().getSupportFragmentManager(), "dialog");

            BusProvider.getBus().post(new ErrorDialogShownEvent());
        }
    }

    @Subscribe
    public void onClickSwitchGuestWifiActive(NetworkCredentials entity) {
        showLoadingFragment();
        // Copies the entered crypto index, SSID and key into the loaded guestWifiInfo before the
        // toggle task sends it. entity.enabled is the state to set and is passed to the task as
        // its argument.
        guestWifiInfo.setCrypto(entity.index);
        guestWifiInfo.setSsid(entity.name);
        guestWifiInfo.setPassword(entity.key);

        loadTask = new GuestWifiToggleTask(mContext, tr064BoxInfo, guestWifiInfo, this).execute(entity.enabled);

        if (entity.enabled) {
            TrackingHelper.trackEvent("Gastzugang", "Aktivieren");
        } else {
            TrackingHelper.trackEvent("Gastzugang", "Deaktivieren");
        }
    }

    /**
     * The toggle succeeded: the box's current info replaces the field. A disabled guest Wi-Fi
     * opens the form with the SSID optional.
     */
    @Override
    public void onGuestWifiChanged(GuestWifiInfo guestWifiInfo, boolean guestWifiEnabled) {
        clearTask();
        this.guestWifiInfo = guestWifiInfo;

        if (guestWifiEnabled) {
            showGuestWifiContent();
        } else {
            showChangeFragment(false);
        }
    }

    @Override
    public void onGuestWifiEnabledChanged(boolean isChecked) {
        // The task is finished, so only the reference is cleared. True shows the deactivate error
        // and keeps the guest content; false shows the activate error and opens the form.
        clearTask();
        if (isChecked) {
            showErrorDialog(R.string.error_dialog_message_box_deactivate_guest_wifi);
            showGuestWifiContent();
        } else {
            showErrorDialog(R.string.error_dialog_message_box_activate_guest_wifi);
            showChangeFragment(false);
        }
    }

    @Subscribe
    public void onClickLoginFritzBox(final LoginClickEvent markerEvent) {
        showLoadingFragment();
        startGuestInfoTask();
    }

    /**
     * Stopping cancels a running task; the retained fields keep the last loaded data.
     */
    @Override
    public void onStop() {
        super.onStop();
        cancelLoginTask();
    }

    private void cancelLoginTask() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
    }

    private void startGuestInfoTask() {
        // The null Void array is passed as the varargs parameters of execute.
        loadTask = new GuestWifiTask(mContext, createGuestInfoCallback(), tr064BoxInfo).execute((Void[]) null);
    }

    private GuestWifiListener createGuestInfoCallback() {
        return new GuestWifiListener() {
            @Override
            public void onGuestWifiLoaded(GuestWifiInfo guestWifiInfo) {
                clearTask();
                WifiShareFragment.this.guestWifiInfo = guestWifiInfo;
                // hasGuestMode decides between the details view and the credentials form, with the
                // SSID optional.
                if (WifiShareFragment.this.guestWifiInfo.hasGuestMode()) {
                    showGuestWifiContent();
                } else {
                    showChangeFragment(false);
                }
            }

            @Override
            public void onGuestWifiRemoved() {
                showErrorDialog(R.string.error_dialog_message_failed_guest_info);
                password = null;
                boxInfo.password = "";

                WlanDataAccess.saveBoxInfo(boxInfo);
                showLoginFragment();
                clearTask();
            }
        };
    }

    /**
     * Drops the reference only; the task itself is not cancelled.
     */
    private void clearTask() {
        loadTask = null;
    }

    @Subscribe
    public void onClickChange(ChangeGuestWifiEvent markerEvent) {
        // True marks the SSID as mandatory when editing from the details view; the paths for a
        // disabled guest Wi-Fi pass false.
        showChangeFragment(true);
        TrackingHelper.trackEvent("Gastzugang", "Anpassen");
    }

    @Subscribe
    public void onClickCancelChange(CancelGuestWifiChangeEvent markerEvent) {
        showGuestWifiContent();
        TrackingHelper.trackEvent("Gastzugang", "Abbrechen");
    }

    private void showGuestWifiContent() {
        if (isAdded()) {
            replaceFragment(GuestWifiShareFragment.newInstance(mContext, guestWifiInfo), R.id.wifi_share_content_fragment, false);
            showGuestLineAnimated();
        }
    }

    private void showChangeFragment(boolean isSsidMandatory) {
        replaceFragment(GuestWifiCredentialsFragment.newInstance(mContext, guestWifiInfo, isSsidMandatory), R.id.wifi_share_content_fragment, false);
        hideGuestLine();
    }

    private void showLoadingFragment() {
        replaceFragment(new LoadingWifiFragment(), R.id.wifi_share_content_fragment, false);
        hideGuestLine();
    }

    private void hideGuestLine() {
        guestLine.setVisibility(View.GONE);
    }

    /**
     * Grows the line's height from 0 to 85 dp over 200 ms. At density 2.0, for example, it
     * animates from 0 to 170 px, and each frame writes the current value into the layout params.
     */
    private void showGuestLineAnimated() {
        final DisplayMetrics metrics = getResources().getDisplayMetrics();

        guestLine.setVisibility(View.VISIBLE);
        ValueAnimator slidAnimator = ValueAnimator.ofInt(0, (int) (85 * metrics.density));
        slidAnimator.setDuration(200);
        slidAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();

                ViewGroup.LayoutParams layoutParams = guestLine.getLayoutParams();
                layoutParams.height = value;
                guestLine.setLayoutParams(layoutParams);
            }
        });
        slidAnimator.start();
    }

    /**
     * Back presses are handled here only while the login fragment is attached.
     * isBackPressedHandled returns true only while it also shows the login or the list.
     */
    @Override
    public void onBackPressed() {
        if (loginFragment != null && loginFragment.isAdded()) {
            loginFragment.navigateBack();
        }
    }

    @Override
    public boolean isBackPressedHandled() {
        return loginFragment != null && loginFragment.isAdded() && loginFragment.isShowingLoginOrList();
    }
}
