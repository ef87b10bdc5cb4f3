/*
 * Dispatches on the intent action: the switcher action, scan results, network state, supplicant
 * state and Wi-Fi on/off each take their own branch. The connected and enabled states are mirrored
 * in PreferenceHelper, and those branches act only when a broadcast differs from the stored value.
 * Repeated broadcasts for the same state therefore start the tracker, show the notification, save
 * the history entry and post the bus event once. Scan results are normalized and stored in the
 * WifiConnectionManager singleton before their event is posted.
 */
package de.zalriza.android.wlanapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import de.zalriza.android.wlanapp.events.AuthenticationErrorEvent;
import de.zalriza.android.wlanapp.events.ScanResultAvailableEvent;
import de.zalriza.android.wlanapp.events.WifiAuthenticatingEvent;
import de.zalriza.android.wlanapp.events.WifiConnectedEvent;
import de.zalriza.android.wlanapp.events.WifiDisabledEvent;
import de.zalriza.android.wlanapp.events.WifiDisconnectedEvent;
import de.zalriza.android.wlanapp.events.WifiEnabledEvent;
import de.zalriza.android.wlanapp.events.WifiObtainingIpEvent;
import de.zalriza.android.wlanapp.models.ConnectionHistoryEntry;
import de.zalriza.android.wlanapp.utils.ConnectionNotifier;
import de.zalriza.android.wlanapp.utils.WifiConnectionManager;
import de.zalriza.android.wlanapp.utils.WifiUtils;
import de.zalriza.android.wlanapp.wifi.PreferenceHelper;
import de.zalriza.fundamentals.util.BusProvider;

/**
 * Turns the system's Wi-Fi broadcasts into the app's bus events and keeps the connection manager,
 * the connection history and the connection notification up to date. Also starts the 5 GHz switch
 * when the settings ask for it ("start_wifi_switcher_action").
 */
public class WifiChangeReceiver extends BroadcastReceiver {

    public static final String ACTION_START_WIFI_SWITCHER = "start_wifi_switcher_action";

    /**
     * Values written through PreferenceHelper.setWifiConnectedState. The stored value is compared
     * against them so that duplicate network broadcasts are skipped.
     */
    private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONNECTED = 1;

    /** The Wi-Fi broadcasts that Android delivers only to receivers registered at run time. */
    public static IntentFilter createIntentFilter() {
        // ACTION_START_WIFI_SWITCHER is not part of this filter, so registering it only delivers
        // the four system actions below.
        IntentFilter filter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiConnectionManager connectionManager = WifiConnectionManager.getInstance(context);

        if (ACTION_START_WIFI_SWITCHER.equals(action)) {
            connectionManager.switchTo5GhzIfNeeded();
        } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
            // Stored before posting, so subscribers of ScanResultAvailableEvent already find the
            // new list in the connection manager.
            connectionManager.setScanResults(WifiUtils.normalizeScanResults(wifiManager.getScanResults()));
            BusProvider.getBus().post(new ScanResultAvailableEvent());
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // A network broadcast without the NetworkInfo extra is ignored.
            if (networkInfo == null) {
                return;
            }
            if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                // Only the first CONNECTED broadcast after a disconnect passes this check. The
                // state is stored first, and then the BSSID time tracker, the manager, the
                // notification and the bus are updated once.
                if (PreferenceHelper.getWifiConnectedState() != STATE_CONNECTED) {
                    // Supplies the BSSID for the time tracker and the payload of
                    // WifiConnectedEvent.
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    PreferenceHelper.setWifiConnectedState(STATE_CONNECTED);
                    PreferenceHelper.startConnectionTimeTracker(wifiInfo.getBSSID());
                    connectionManager.updateActiveConfiguration();
                    connectionManager.onWifiConnected(intent);
                    new ConnectionNotifier(context).showConnectionNotification(true);
                    BusProvider.getBus().post(new WifiConnectedEvent(wifiInfo));
                }
            } else if (networkInfo.getState() == NetworkInfo.State.DISCONNECTED) {
                // The mirror of the connected guard: the tracker is reset and the event posted
                // once per disconnect.
                if (PreferenceHelper.getWifiConnectedState() != STATE_DISCONNECTED) {
                    PreferenceHelper.setWifiConnectedState(STATE_DISCONNECTED);
                    PreferenceHelper.resetConnectionTimeTracker();
                    connectionManager.onWifiDisconnected(intent);
                    BusProvider.getBus().post(new WifiDisconnectedEvent());
                }
            } else if (networkInfo.getDetailedState() == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
                BusProvider.getBus().post(new WifiObtainingIpEvent());
            }
        } else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
            SupplicantState state = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
            // The error check comes first, so a broadcast carrying ERROR_AUTHENTICATING posts only
            // AuthenticationErrorEvent, even if its new state is AUTHENTICATING. The default of 0
            // means a missing extra never counts as an error.
            if (intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0) == WifiManager.ERROR_AUTHENTICATING) {
                BusProvider.getBus().post(new AuthenticationErrorEvent());
            } else if (state == SupplicantState.AUTHENTICATING) {
                BusProvider.getBus().post(new WifiAuthenticatingEvent());
            }
        } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
            // Transitional states such as ENABLING or DISABLING, and UNKNOWN, are ignored, so only
            // settled on/off states are stored and recorded.
            boolean known = state == WifiManager.WIFI_STATE_ENABLED || state == WifiManager.WIFI_STATE_DISABLED;
            if (known && state != PreferenceHelper.getWifiEnabledState()) {
                PreferenceHelper.setWifiEnabledState(state);
                // The flag passed is true when Wi-Fi was turned off.
                ConnectionHistoryEntry.saveWifiHistoryEntry(state == WifiManager.WIFI_STATE_DISABLED);
                BusProvider.getBus().post(state == WifiManager.WIFI_STATE_ENABLED ? new WifiEnabledEvent() : new WifiDisabledEvent());
            }
        }
    }
}
