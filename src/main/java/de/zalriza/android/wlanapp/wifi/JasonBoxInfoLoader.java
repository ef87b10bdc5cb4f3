/*
 * Starts a background download of box info for the current Wi-Fi network and hands the result to a
 * listener. downloadBoxInfo records the current upper-cased BSSID. It then starts a task only if
 * none is pending and the BSSID is not empty, preferring the DHCP gateway address as host. On
 * completion the task clears the pending reference so a later call can start again, and stores the
 * result for getBoxInfo when a listener is set. hasBssidChanged compares the live BSSID with the
 * one recorded by the last downloadBoxInfo call.
 */
package de.zalriza.android.wlanapp.wifi;

import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import de.zalriza.android.tr064.JasonBoxinfo;
import de.zalriza.android.wlanapp.arp.BoxInfoDownloadTask;
import de.zalriza.android.wlanapp.listeners.BoxInfoListener;
import de.zalriza.android.wlanapp.utils.WifiUtils;
import de.zalriza.fundamentals.logger.Logger;
import de.zalriza.fundamentals.util.StringUtils;

import java.util.Locale;

/**
 * Class to encapsulate the loading of the box info.
 * It remembers the BSSID of the last download and starts no new download while one is running.
 */
public class JasonBoxInfoLoader {
    private final WifiManager mWifiManager;
    private BoxInfoListener mListener;

    private JasonBoxinfo mBoxInfo;
    private BoxInfoDownloadTask mBoxInfoTask;
    private String mBssid;

    public JasonBoxInfoLoader(WifiManager wifiManager, BoxInfoListener listener) {
        mWifiManager = wifiManager;
        mListener = listener;
    }

    public void setListener(BoxInfoListener listener) {
        this.mListener = listener;
    }

    public boolean hasBssidChanged() {
        String bssid = "";
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        if (wifiInfo != null && wifiInfo.getBSSID() != null) {
            bssid = wifiInfo.getBSSID().toUpperCase(Locale.US);
        }
        // mBssid is null until downloadBoxInfo first runs and is updated by every such call,
        // whether or not a download starts.
        return !StringUtils.areEqual(mBssid, bssid);
    }

    public JasonBoxinfo getBoxInfo() {
        return mBoxInfo;
    }

    /**
     * Initiates a (potentially heavy) background task to load the JasonBoxInfo
     */
    public boolean downloadBoxInfo() {
        final String tag = "JasonBoxInfoDownload";
        Logger.logDebug(tag, "Download JasonBoxInfo");

        boolean started;
        String ip = null;

        String bssid = null;
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        if (wifiInfo != null && wifiInfo.getBSSID() != null) {
            bssid = wifiInfo.getBSSID().toUpperCase(Locale.US);
        }
        // Recorded before the shouldDownload check, so hasBssidChanged reports no change even when
        // this call started nothing because a task was still pending.
        mBssid = bssid;

        if (shouldDownload(bssid)) {
            // Assigned before the task starts, so shouldDownload rejects further calls until
            // deliverBoxInfo clears it.
            mBoxInfoTask = createTask(bssid);

            DhcpInfo dhcpInfo = mWifiManager.getDhcpInfo();
            if (dhcpInfo != null) {
                // With DHCP info only the gateway address is tried; without it the task falls back
                // to its own default host list.
                ip = WifiUtils.ipv4ToString(dhcpInfo.gateway);
                Logger.logDebug(tag, "Start JasonBoxInfoDownload including dhcp info");
                mBoxInfoTask.startWithHosts(new String[]{ip});
            } else {
                Logger.logDebug(tag, "Start JasonBoxInfoDownload without dhcp info");
                mBoxInfoTask.startWithDefaultHosts();
            }

            started = true;
        } else {
            started = false;
        }

        return started;
    }

    private BoxInfoDownloadTask createTask(final String bssid) {
        return new BoxInfoDownloadTask() {
            @Override
            protected void onPostExecute(JasonBoxinfo jasonBoxinfo) {
                deliverBoxInfo(jasonBoxinfo);
            }

            /**
             * Sends the box info to the registered listener.
             */
            protected void deliverBoxInfo(JasonBoxinfo boxinfo) {
                // Forget the download task so we get called again.
                mBoxInfoTask = null;

                // The result is kept for getBoxInfo only when a listener is registered; otherwise
                // it is dropped after the task reference is cleared.
                if (mListener != null) {
                    mBoxInfo = boxinfo;
                    mListener.onBoxInfoLoaded(boxinfo);
                }
            }
        };
    }

    /**
     * No download without a BSSID, and at most one pending task at a time.
     */
    private boolean shouldDownload(String bssid) {
        //there is no task running and a box info download should be attempted
        return mBoxInfoTask == null && !StringUtils.isEmpty(bssid);
    }
}
