/*
 * Shows details of the currently connected Wi‑Fi network, or a "not connected" panel whose label
 * reports intermediate connection states. The data comes from WifiConnectionManager's network
 * snapshot, read on resume and again on each scan-result or connected event. Otto bus events drive
 * the display: connect and disconnect events swap which container is visible, while obtaining-IP,
 * authenticating and authentication-error events only change the label text. initLayout must have
 * bound every view field before any of these handlers or refreshWifiInfo runs, because none of
 * them checks for null.
 */
package de.zalriza.android.wlanapp.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.events.AuthenticationErrorEvent;
import de.zalriza.android.wlanapp.events.ScanResultAvailableEvent;
import de.zalriza.android.wlanapp.events.WifiAuthenticatingEvent;
import de.zalriza.android.wlanapp.events.WifiConnectedEvent;
import de.zalriza.android.wlanapp.events.WifiDisconnectedEvent;
import de.zalriza.android.wlanapp.events.WifiObtainingIpEvent;
import de.zalriza.android.wlanapp.fragments.base.BaseFragment;
import de.zalriza.android.wlanapp.utils.WifiConnectionManager;
import de.zalriza.android.wlanapp.utils.WifiNetworkInfo;
import de.zalriza.android.wlanapp.utils.WifiUtils;
import de.zalriza.android.wlanapp.utils.WlanUtils;
import de.zalriza.android.wlanapp.views.chart.WifiSignalStrengthView;
import de.zalriza.fundamentals.oui.MacVendors;

public class WifiInfoFragment extends BaseFragment {
    private WifiSignalStrengthView signalView;
    private TextView ssidText;
    private TextView speedText;
    private TextView deviceText;
    private TextView bandText;
    private LinearLayout infoContainer;
    private LinearLayout notConnectedContainer;
    private TextView notConnectedLabel;

    @Override
    public int getFragmentLayoutResId() {
        return R.layout.fragment_wifi_info;
    }

    @Override
    public void initLayout(View contentView, Bundle savedInstanceState) {
        // The two containers are mutually exclusive panels: showConnected and showNotConnected
        // always set one to VISIBLE and the other to GONE.
        infoContainer = (LinearLayout) contentView.findViewById(R.id.wifi_info_container);
        notConnectedContainer = (LinearLayout) contentView.findViewById(R.id.wifi_info_not_connected);
        notConnectedLabel = (TextView) contentView.findViewById(R.id.wifi_not_connected_label);

        ssidText = (TextView) contentView.findViewById(R.id.wifi_info_ssid);
        bandText = (TextView) contentView.findViewById(R.id.wifi_info_band);
        speedText = (TextView) contentView.findViewById(R.id.wifi_info_speed);
        deviceText = (TextView) contentView.findViewById(R.id.wifi_info_device);
        signalView = (WifiSignalStrengthView) contentView.findViewById(R.id.wifi_info_strength_icon);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-reads the connection on every resume, so the screen matches the current network even
        // if it changed while the fragment was in the background.
        refreshWifiInfo();
    }

    @Override
    public String getAnalyticsScreenName() {
        return null;
    }

    /**
     * Fills the fields from a fresh snapshot when connected, otherwise falls back to
     * showNotConnected. It does not itself make the info container visible; only
     * onWifiStateChangedToConnected calls showConnected, so a refresh while connected relies on
     * the panel already being shown.
     */
    public void refreshWifiInfo() {
        WifiNetworkInfo networkInfo = WifiConnectionManager.getInstance(getActivity()).getNetworkInfo();

        if (networkInfo.connected) {
            ssidText.setText(networkInfo.ssid);
            // Combines two snapshot fields into one line, e.g. bandLabel "5 GHz" and securityType
            // "WPA2" give "5 GHz - WPA2".
            bandText.setText(networkInfo.bandLabel + " - " + networkInfo.securityType);
            speedText.setText(networkInfo.getSummary());
            deviceText.setText(WlanUtils.getDeviceName(networkInfo.connectedDevice));
            signalView.setLevel(networkInfo.rssi);
            signalView.setNetworkSecureState(WifiUtils.getSecurityLevel(networkInfo.securityType));
            // The badge flag on the signal view is set from whether the BSSID is recognised by
            // MacVendors.isKnownMac.
            signalView.setIsFritzBox(MacVendors.isKnownMac(networkInfo.bssid));
        } else {
            showNotConnected();
        }
    }

    @Override
    public int getActionBarTitle() {
        return 0;
    }

    @Subscribe
    public void onWifiStateChangedToConnected(WifiConnectedEvent event) {
        // Shows the panel first so the refreshed fields become visible; if the snapshot still
        // reads as disconnected, refreshWifiInfo hides it again.
        showConnected();

        refreshWifiInfo();
    }

    @Subscribe
    public void onWifiStateChangedToDisconnected(WifiDisconnectedEvent event) {
        showNotConnected();
    }

    @Subscribe
    public void onWifiStateChangedToOptainingIp(WifiObtainingIpEvent event) {
        // Intermediate states only retext the label inside the not-connected panel; they do not
        // change which panel is visible.
        notConnectedLabel.setText(R.string.wifi_info_obtaining_ip);
    }

    @Subscribe
    public void onAuthenticationError(AuthenticationErrorEvent event) {
        notConnectedLabel.setText(R.string.wifi_info_authentication_error);
    }

    @Subscribe
    public void onWifiStateAuthenticating(WifiAuthenticatingEvent event) {
        notConnectedLabel.setText(R.string.wifi_info_authenticating);
    }

    /**
     * Clears the badge and security icon as well as swapping panels, so no badge or icon left from
     * the last connected network stays on screen.
     */
    private void showNotConnected() {
        infoContainer.setVisibility(View.GONE);
        notConnectedContainer.setVisibility(View.VISIBLE);
        notConnectedLabel.setText(R.string.wifi_info_not_connected);

        signalView.setEnabled(false);
        signalView.setIsFritzBox(false);
        signalView.hideSecureIcon();
    }

    private void showConnected() {
        infoContainer.setVisibility(View.VISIBLE);
        notConnectedContainer.setVisibility(View.GONE);

        signalView.setEnabled(true);
    }

    @Subscribe
    public void onScanResultAvailable(ScanResultAvailableEvent event) {
        // New scan results can change RSSI and other fields of the connected network, so the whole
        // panel is re-read.
        refreshWifiInfo();
    }
}
