/*
 * Shows the current Wi-Fi connection details above two channel graphs, one per band, and keeps
 * both up to date. Resume, new scan results and connect or disconnect events all run the same pair
 * of steps. refreshWifiInfo feeds the connected BSSID and the scan list from WifiConnectionManager
 * into the graphs. bindWifiInfo fills the text views from the manager's network info, or blanks
 * them when there is no connection. The field supports5Ghz, read once in onCreate, decides whether
 * the 5 GHz graph and label are shown, which info dialog opens and whether the 5 GHz chart is
 * shared, and initLayout must run before any handler because it finds every view they touch.
 */
package de.zalriza.android.wlanapp.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import de.zalriza.android.wlanapp.activities.ChannelGraphActivity;
import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.wifi.WifiConnectDialogs;
import de.zalriza.android.wlanapp.events.SaveImagesForSharingEvent;
import de.zalriza.android.wlanapp.events.ScanResultAvailableEvent;
import de.zalriza.android.wlanapp.events.WifiConnectedEvent;
import de.zalriza.android.wlanapp.events.WifiDisconnectedEvent;
import de.zalriza.android.wlanapp.events.WifiObtainingIpEvent;
import de.zalriza.android.wlanapp.fragments.base.DefaultTitleFragment;
import de.zalriza.android.wlanapp.utils.PendingUris;
import de.zalriza.android.wlanapp.utils.WifiConnectionManager;
import de.zalriza.android.wlanapp.utils.WifiNetworkInfo;
import de.zalriza.android.wlanapp.utils.WifiUtils;
import de.zalriza.android.wlanapp.utils.WlanUtils;
import de.zalriza.android.wlanapp.views.chart.ChannelGraph;
import de.zalriza.android.wlanapp.views.chart.WifiSignalStrengthView;
import de.zalriza.fundamentals.util.StringUtils;
import de.zalriza.fundamentals.oui.MacVendors;

import java.util.List;

public class EnvironmentFragment extends DefaultTitleFragment implements View.OnClickListener {
    private ChannelGraph graph2Ghz;
    private ChannelGraph graph5Ghz;
    private WifiManager wifiManager;
    private TextView ssidText;
    private TextView connectionText;
    private WifiSignalStrengthView signalStrengthView;
    private TextView channelText;
    private TextView encryptionText;
    private TextView macAddressText;
    private TextView deviceNameText;
    private TextView graph2GhzLabel;
    private TextView graph5GhzLabel;
    private TextView networkTypeText;
    private TextView networkTypeLabel;
    private TextView deviceLabel;
    /**
     * Read once in onCreate from WlanUtils.supports5GHz and assigned nowhere else, so the 5 GHz
     * layout choice made in initLayout holds for the fragment's whole life.
     */
    private boolean supports5Ghz;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Taken from the application context rather than mContext; refreshWifiInfo asks it for the
        // current connection's BSSID.
        wifiManager = (WifiManager) mContext.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        supports5Ghz = WlanUtils.supports5GHz(mContext);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshWifiInfo();
        bindWifiInfo();
    }

    @Subscribe
    public void onScanResultAvailable(ScanResultAvailableEvent event) {
        refreshWifiInfo();
        bindWifiInfo();
    }

    @Override
    public int getActionBarTitle() {
        return R.string.tab_title_environment;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.environment_fragment_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_show_info_dialog:
                // Both branches build the same error-style dialog with an empty title; only the
                // body text changes with band support.
                if(supports5Ghz) {
                    Dialog dialog = WifiConnectDialogs.createErrorDialog(getContext(), R.string.empty, R.string.wifi_environment_info_5_ghz);
                    dialog.show();
                }else{
                    Dialog dialog = WifiConnectDialogs.createErrorDialog(getContext(), R.string.empty, R.string.wifi_environment_info_2_ghz);
                    dialog.show();
                }
                break;

        }

        // The handled item still falls through to the superclass, and its result is what the
        // method returns.
        return super.onOptionsItemSelected(item);
    }

    private void refreshWifiInfo() {
        // The graph update is skipped while the fragment is not marked visible to the user; the
        // text views are still filled by bindWifiInfo in that case.
        if (getUserVisibleHint()) {
            final WifiInfo wifiInfo = wifiManager.getConnectionInfo();

            // Both graphs get the same BSSID and the same full scan list, with no split by band
            // done here.
            graph2Ghz.setConnectedBssid(wifiInfo.getBSSID());
            graph5Ghz.setConnectedBssid(wifiInfo.getBSSID());

            final List<ScanResult> results = WifiConnectionManager.getInstance(
                    mContext).getScanResults();

            graph2Ghz.setScanResults(results);
            graph5Ghz.setScanResults(results);
        }
    }

    private void bindViews(View view) {
        signalStrengthView = (WifiSignalStrengthView) view.findViewById(R.id.wifi_info_strength_icon);
        ssidText = (TextView) view.findViewById(R.id.wifi_ssid);
        connectionText = (TextView) view.findViewById(R.id.wifi_info_connection);
        channelText = (TextView) view.findViewById(R.id.wifi_info_channel);
        encryptionText = (TextView) view.findViewById(R.id.wifi_info_encryption);
        networkTypeText = (TextView) view.findViewById(R.id.wifi_info_network_type);
        networkTypeLabel = (TextView) view.findViewById(R.id.wifi_info_network_type_label);
        macAddressText = (TextView) view.findViewById(R.id.wifi_info_mac_addr);
        deviceNameText = (TextView) view.findViewById(R.id.wifi_info_device);
        deviceLabel = (TextView) view.findViewById(R.id.wifi_info_device_label);

        // Text fields are filled before the graphs are fed; both steps rely on the views found
        // above and on the graphs assigned in initLayout just before this call.
        bindWifiInfo();
        refreshWifiInfo();
    }

    private void bindWifiInfo() {
        final WifiNetworkInfo wifiNetworkInfo = WifiConnectionManager.getInstance(mContext).getNetworkInfo();
        // When there is no connection, every field is blanked through clearWifiInfo instead.
        if (wifiNetworkInfo.connected) {
            final String deviceName = WlanUtils.getDeviceName(wifiNetworkInfo.connectedDevice);
            // The device row is hidden when no name is found for the connected device, but its
            // text is still set below to that same value.
            if (StringUtils.isEmpty(deviceName)) {
                deviceLabel.setVisibility(View.GONE);
                deviceNameText.setVisibility(View.GONE);
            } else {
                deviceLabel.setVisibility(View.VISIBLE);
                deviceNameText.setVisibility(View.VISIBLE);
            }
            ssidText.setText(wifiNetworkInfo.ssid);
            channelText.setText(wifiNetworkInfo.bandLabel);
            connectionText.setText(wifiNetworkInfo.getSummary());
            encryptionText.setText(wifiNetworkInfo.securityType);
            macAddressText.setText(wifiNetworkInfo.bssid);
            deviceNameText.setText(deviceName);
            String type = wifiNetworkInfo.getDeviceRoles();
            networkTypeText.setText(type);

            // The network type row follows the same rule: an empty roles string hides both the
            // label and the value.
            if(StringUtils.isEmpty(type)){
                networkTypeText.setVisibility(View.GONE);
                networkTypeLabel.setVisibility(View.GONE);
            }else{
                networkTypeText.setVisibility(View.VISIBLE);
                networkTypeLabel.setVisibility(View.VISIBLE);
            }

            final int level = wifiNetworkInfo.rssi;
            signalStrengthView.setLevel(level);
            // The security icon state is derived from the security type text, and the vendor flag
            // comes from whether the BSSID is a known MAC in MacVendors.
            signalStrengthView.setNetworkSecureState(WifiUtils.getSecurityLevel(wifiNetworkInfo.securityType));
            signalStrengthView.setIsFritzBox(MacVendors.isKnownMac(wifiNetworkInfo.bssid));
        } else {
            clearWifiInfo();
        }
    }

    @Subscribe
    public void onWifiStateChangedToConnected(WifiConnectedEvent event) {
        refreshWifiInfo();
        bindWifiInfo();
    }

    @Subscribe
    public void onWifiStateChangedToDisconnected(WifiDisconnectedEvent event) {
        refreshWifiInfo();
        bindWifiInfo();
    }

    /**
     * Resets every text field that bindWifiInfo writes and hides the two optional rows. It passes
     * -200 as the signal level, turns the vendor flag off and hides the secure icon.
     */
    private void clearWifiInfo() {
        ssidText.setText("");
        channelText.setText("");
        connectionText.setText("");
        encryptionText.setText("");
        networkTypeText.setText("");
        macAddressText.setText("");
        deviceNameText.setText("");
        networkTypeText.setVisibility(View.GONE);
        networkTypeLabel.setVisibility(View.GONE);
        deviceLabel.setVisibility(View.GONE);
        deviceNameText.setVisibility(View.GONE);
        signalStrengthView.setLevel(-200);
        signalStrengthView.setIsFritzBox(false);
        signalStrengthView.hideSecureIcon();
    }

    @Subscribe
    public void onWifiStateChangedToOptainingIp(WifiObtainingIpEvent event) {
        ssidText.setText(R.string.wifi_info_obtaining_ip);
    }

    @Override
    public int getFragmentLayoutResId() {
        return R.layout.fragment_environment_tab;
    }

    @Override
    public void initLayout(View rootView, Bundle savedInstanceState) {
        rootView.setId(R.id.environment_fragment_id);
        // Labels must be found first, because the else branch below hides graph5GhzLabel, which
        // would still be null otherwise.
        bindChannelLabels(rootView);
        graph2Ghz = (ChannelGraph) rootView.findViewById(R.id.channel_graph_2ghz);
        // Both graphs get filter value 1. Only the 5 GHz graph is switched into 5 GHz channel
        // mode, and only when the device supports that band.
        graph2Ghz.setFilter(1);
        graph5Ghz = (ChannelGraph) rootView.findViewById(R.id.channel_graph_5ghz);

        if (supports5Ghz) {
            graph5Ghz.setFilter(1);
            graph5Ghz.set5GhzChannelMode(true);
        } else {
            graph5Ghz.setVisibility(View.GONE);
            graph5GhzLabel.setVisibility(View.GONE);
        }
        // Runs last so that graph2Ghz and graph5Ghz are assigned before bindViews calls
        // refreshWifiInfo.
        bindViews(rootView);
    }

    private void bindChannelLabels(final View rootView) {
        graph2GhzLabel = (TextView) rootView.findViewById(R.id.channel_graph_2ghz_text);
        graph2GhzLabel.setOnClickListener(this);
        graph5GhzLabel = (TextView) rootView.findViewById(R.id.channel_graph_5ghz_text);
        graph5GhzLabel.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        openChannelGraph(v.getId());
    }

    private void openChannelGraph(final int id) {
        final Intent intent = new Intent(mContext, ChannelGraphActivity.class);
        // Any view other than the 2.4 GHz label sends 1. For example, a tap on
        // channel_graph_2ghz_text puts frequency=0, and a tap on the 5 GHz label puts frequency=1.
        intent.putExtra("frequency", id == R.id.channel_graph_2ghz_text ? 0 : 1);
        startActivity(intent);
        // Passing zero for both animation resources turns off the activity transition.
        getActivity().overridePendingTransition(0, 0);
    }

    @Override
    public String getAnalyticsScreenName() {
        return "Umgebung";
    }

    @Subscribe
    public void onSaveImagesForSharing(SaveImagesForSharingEvent event) {
        // The 5 GHz chart is added only when that graph is shown, so sharing yields one URI on
        // devices without 5 GHz support and two otherwise.
        PendingUris.getInstance().addUri(graph2Ghz.getChartSavedBitmapUri());
        if (supports5Ghz) {
            PendingUris.getInstance().addUri(graph5Ghz.getChartSavedBitmapUri());
        }
    }
}
