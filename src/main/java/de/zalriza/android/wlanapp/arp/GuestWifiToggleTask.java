/*
 * Switches a router's guest Wi‑Fi on or off and waits until the change is visible. doInBackground
 * opens a TR-064 session with stored credentials, sends the new settings through
 * applyGuestSettings, then polls once a second: while the phone is off the network it was on when
 * the task was built, it asks Android to rejoin that network, and while it is on, it reads the
 * guest interface until the router reports the requested mode and status. onPostExecute passes the
 * updated info on success, or the inverse of the requested state otherwise.
 */
package de.zalriza.android.wlanapp.arp;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;

import de.zalriza.android.tr064.Tr064Boxinfo;
import de.zalriza.android.tr064.Tr064Session;
import de.zalriza.android.tr064.util.Endpoints;
import de.zalriza.android.tr064.exceptions.Tr064Exception;
import de.zalriza.android.tr064.wlan.SetBeaconTypeRequest;
import de.zalriza.android.tr064.wlan.SetEnableRequest;
import de.zalriza.android.tr064.wlan.SetSecurityKeysRequest;
import de.zalriza.android.tr064.wlan.SetSsidRequest;
import de.zalriza.android.tr064.wlan.WlanInfoRequest;
import de.zalriza.android.wlanapp.listeners.GuestWifiStateListener;
import de.zalriza.android.wlanapp.models.BoxInfo;
import de.zalriza.android.wlanapp.models.GuestWifiInfo;
import de.zalriza.android.wlanapp.ssl.CertificateFingerprint;
import de.zalriza.android.wlanapp.utils.BoxVersionUtils;
import de.zalriza.android.wlanapp.utils.CurrentBoxInfo;
import de.zalriza.fundamentals.logger.Logger;

import java.io.IOException;

public class GuestWifiToggleTask extends AsyncTask<Boolean, Integer, GuestWifiInfo> {

    private WifiManager wifiManager;
    /**
     * Captured in the constructor on the caller's thread; its network id names the network to
     * return to after the router's Wi‑Fi changes.
     */
    private WifiInfo initialWifiInfo;

    private final GuestWifiInfo guestWifiInfo;
    private final Tr064Boxinfo boxInfo;
    private final GuestWifiStateListener callback;

    private boolean enableRequested;
    private Exception lastError;

    public GuestWifiToggleTask(Context context, Tr064Boxinfo boxInfo, GuestWifiInfo toggleInfo, GuestWifiStateListener callback) {
        wifiManager = (WifiManager) context.getSystemService(android.content.Context.WIFI_SERVICE);
        initialWifiInfo = wifiManager.getConnectionInfo();

        this.boxInfo = boxInfo;
        this.guestWifiInfo = toggleInfo;
        this.callback = callback;
    }

    @Override
    protected GuestWifiInfo doInBackground(Boolean... params) {
        Thread.currentThread().setName("AsyncTask: " + getClass().getSimpleName());

        // An index below 2 means no guest interface was selected; the task returns before
        // enableRequested is set, so onPostExecute reports the inverse of its default false.
        if (this.guestWifiInfo.mInterfaceIndex < 2) {
            return null;
        }

        enableRequested = params[0];

        int sessionId = -1;
        // Status expected after the change: Up when enabling, Disabled when disabling.
        String wifiStatusOfHint = null;

        try {
            int securityPort = BoxVersionUtils.getSecurityPortFor(boxInfo);
            final BoxInfo boxInfo = CurrentBoxInfo.loadBoxInfo(this.boxInfo.getUdn());
            final CertificateFingerprint shaSumHex = boxInfo.getCertificateFingerprint();

            String host = this.boxInfo.getUri().getHost();
            sessionId = Tr064Session.open(host, securityPort, Endpoints.port(49000),
                    boxInfo.getUsername(), boxInfo.getPassword(),
                    shaSumHex, false, false, false);

            applyGuestSettings(sessionId, enableRequested);

            wifiStatusOfHint = enableRequested ? "Up" : "Disabled";
        } catch (IOException | Tr064Exception e) {
            // Setup failures close the session and end the task with lastError set; the polling
            // loop is not reached.
            Tr064Session.close(sessionId);

            Logger.logError(e.toString());
            lastError = e;
            return null;
        }

        // Wait until the phone is back on its original network and the box reports the requested state
        while (!isCancelled()) {
            WifiInfo currentWifiInfo = wifiManager.getConnectionInfo();

            // A null connection info counts as not connected, as does any network id other than
            // the one captured at construction.
            boolean networkConnected = currentWifiInfo != null && (currentWifiInfo.getNetworkId() == initialWifiInfo.getNetworkId());
            Logger.logDebug("DEBUG", " :: doInBackground :: networkConnected:" + networkConnected);
            if (networkConnected) {
                try {
                    WlanInfoRequest wlanInfoRequest = new WlanInfoRequest(sessionId, this.guestWifiInfo.mInterfaceIndex);
                    this.guestWifiInfo.setWifiConfigInfo(wlanInfoRequest.buildEnvelope());

                    // Both the guest flag and the status must match; enabling succeeds only when
                    // hasGuestMode is true and the status reads Up. Read failures are logged and
                    // polling goes on.
                    if (enableRequested == this.guestWifiInfo.hasGuestMode()
                            && this.guestWifiInfo.getStatus().equals(wifiStatusOfHint)) {
                        Tr064Session.close(sessionId);
                        return this.guestWifiInfo;
                    }
                } catch (Exception e) {
                    Logger.logError("Stage2", "STAGE 2: GetInfo() failed: " + e.getClass().getName());
                }
            } else {
                // Asks Android to reconnect to the original network with attemptConnect set, then
                // waits a second before checking again.
                wifiManager.enableNetwork(initialWifiInfo.getNetworkId(), true);
            }
            pauseOneSecond();
        }

        // Reached only after cancellation; onPostExecute makes no callback for a cancelled task.
        Tr064Session.close(sessionId);
        return null;
    }

    private void pauseOneSecond() {
        try {
            Thread.sleep(1000);
        } catch (Exception e) {
        }
    }

    private void applyGuestSettings(int sessionID, boolean enableRequested) throws IOException {
        // When enabling, SSID, beacon type and, unless unencrypted, the key are written before the
        // interface is switched on, so it comes up with the new settings; disabling only sends the
        // enable flag.
        if (enableRequested) {
            new SetSsidRequest(sessionID, guestWifiInfo.mInterfaceIndex, guestWifiInfo.getSsid()).buildEnvelope();
            new SetBeaconTypeRequest(sessionID, guestWifiInfo.mInterfaceIndex, guestWifiInfo.getCrypto()).buildEnvelope();
            if (!guestWifiInfo.isUnencrypted()) {
                new SetSecurityKeysRequest(sessionID, guestWifiInfo.mInterfaceIndex, guestWifiInfo.getPassword()).buildEnvelope();
            }
        }
        new SetEnableRequest(sessionID, guestWifiInfo.mInterfaceIndex, enableRequested).buildEnvelope();
    }

    @Override
    protected void onPostExecute(GuestWifiInfo result) {
        super.onPostExecute(result);
        if (!isCancelled()) {
            if (lastError == null && result != null) {
                callback.onGuestWifiChanged(result, enableRequested);
            } else {
                callback.onGuestWifiEnabledChanged(!enableRequested);
            }
        }
    }
}
