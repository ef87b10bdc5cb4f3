package de.zalriza.android.wlanapp.wifi;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;

import de.zalriza.android.wlanapp.arp.ExternalIpFetcher;
import de.zalriza.android.wlanapp.database.WlanDataAccess;
import de.zalriza.android.wlanapp.models.NetworkDevice;
import de.zalriza.android.wlanapp.models.NetworkSubDevice;
import de.zalriza.android.wlanapp.utils.WifiConnectionManager;
import de.zalriza.android.wlanapp.utils.WlanUtils;
import de.zalriza.fundamentals.logger.Logger;

import java.util.List;

/**
 * This class is low-level functionality to determine the external ip address. The result is send
 * to the caller. Following a fail, the caller will get an empty string.
 */
public class ExternalIpChecker {

    private static final String LOG_TAG = ExternalIpChecker.class.getSimpleName();
    private final Context mContext;
    private ExternalIpListener mListener;

    public ExternalIpChecker(Context appContext, ExternalIpListener listener) {
        // Keeps only the application context, so the checker does not hold on to the Activity or
        // Service that created it.
        mContext = appContext.getApplicationContext();
        mListener = listener;
    }

    public void setListener(ExternalIpListener listener) {
        mListener = listener;
    }

    /**
     * Triggers check for external ip address. after the request has been done (e.g. successful or failed)
     * the result will be sent to the provided listener.
     */
    public void refresh() {

        // Without a connection info object no task starts and the listener is never called, not
        // even with an empty string.
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();

        //only fetch external IP address if we are connected to a WLAN
        if (connectionInfo != null) {
            this.startTask();
        }
    }

    /**
     * Start the async task to request the external ip address.
     */
    private void startTask() {
        WlanUtils.executeOnThreadPool(new ExternalIpTask());
    }

    /**
     * Callback for external ip request results.
     */
    public interface ExternalIpListener {
        /**
         * Gets a call on the main thread when the external ip address has been fetched.
         *
         * @param ip the external ip address, empty string if failed
         */
        public void onResult(String ip);
    }

    /**
     * Async task to request the external IP address for the gateway of the currently connected
     * wireless network.
     */
    class ExternalIpTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            // Pool threads are reused, so the thread keeps this name after the task ends until
            // another task renames it.
            Thread.currentThread().setName("AsyncTask: " + getClass().getSimpleName());

            String ip;
            // Any exception, including one from a missing BSSID or network info, is logged and
            // turned into an empty string.
            try {
                ip = queryExternalIp();
            } catch (Exception e) {
                Logger.logError(LOG_TAG, "Request external ip address failed: " + e.getMessage());
                ip = "";
            }
            return ip;
        }

        private String queryExternalIp() throws Exception {
            Logger.logDebug(LOG_TAG, "Start get external ip address check");

            WifiConnectionManager wifiConnectionManager =
                WifiConnectionManager.getInstance(mContext);
            // The BSSID is upper-cased before the database lookup, and the stored MAC must be in
            // that same form.
            String bssid = wifiConnectionManager.getNetworkInfo().bssid.toUpperCase();
            NetworkSubDevice networkSubDevice = WlanDataAccess.getSubDeviceByMac(bssid);

            if (networkSubDevice != null) {
                List<NetworkDevice> devices =
                    WlanDataAccess.getDevicesByGatewayMac(networkSubDevice.getGatewayMacA());

                // Only the first gateway in the list is used. If the sub device is unknown or no
                // device is a gateway, the result is an empty string.
                for (NetworkDevice device : devices) {
                    if (device.isGateway()) {
                        //check timestamp and if still valid, return cached value
                        if (device.mExternalIpTimestamp != 0L && System.currentTimeMillis() <= device.mExternalIpTimestamp) {
                            Logger.logDebug(LOG_TAG, "External ip address request returned cache");
                            return device.mExternalIp;
                        } else {
                            return requestExternalIp(device);
                        }
                    }
                }
            }
            return "";
        }

        /**
         * Fetches the external IP from the gateway and caches it for ten minutes. For example, a
         * fetch at 1,000,000 ms expires at 1,000,000 + 600,000 = 1,600,000 ms. The result is
         * cached even when the fetcher returns an empty value.
         */
        private String requestExternalIp(NetworkDevice gatewayDevice) throws Exception {
            ExternalIpFetcher checker = new ExternalIpFetcher(gatewayDevice.getIp());
            String ip = checker.fetchExternalIp();
            Logger.logDebug(LOG_TAG, "External ip request finished");

            //valid for 10 minutes in cache
            gatewayDevice.mExternalIpTimestamp = System.currentTimeMillis() + (10 * 60_000L);
            gatewayDevice.mExternalIp = ip;
            WlanDataAccess.save(gatewayDevice);
            return ip;
        }

        @Override
        protected void onPostExecute(String ip) {
            deliverResult(ip);
        }

        /**
         * Informs the listener about the result.
         *
         * @param externalIp is either a valid IP address or an empty string if the request failed.
         */
        protected void deliverResult(String externalIp) {
            super.onPostExecute(externalIp);

            // With no listener set, the result is dropped.
            if (mListener != null) {
                mListener.onResult(externalIp);
            }
        }
    }
}
