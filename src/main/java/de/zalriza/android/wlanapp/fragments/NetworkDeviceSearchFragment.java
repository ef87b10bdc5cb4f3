/*
 * Lists devices on the home network and refreshes the list on pull-to-refresh through onRefresh.
 * initLayout looks up the gateway for the current BSSID in WlanDataAccess and builds the
 * HostListAdapter from the gateway's stored devices. Every resume or refresh then cancels any
 * running scan, clears the adapter and starts a new background task. A gateway that passes its
 * product check is queried with a host scan at its IP; otherwise an ARP scan starts from the
 * phone's own IP. Both tasks push each found host into the shared adapter and drop its loading
 * item when done.
 */
package de.zalriza.android.wlanapp.fragments;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.View;

import de.zalriza.android.wlanapp.adapters.HostListAdapter;
import de.zalriza.android.wlanapp.arp.ArpScanTask;
import de.zalriza.android.wlanapp.arp.HostScanTask;
import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.database.WlanDataAccess;
import de.zalriza.android.wlanapp.fragments.base.BaseFragment;
import de.zalriza.android.wlanapp.models.NetworkDevice;
import de.zalriza.android.wlanapp.models.NetworkSubDevice;
import de.zalriza.android.wlanapp.utils.HostBean;
import de.zalriza.android.wlanapp.utils.WifiConnectionManager;
import de.zalriza.fundamentals.logger.Logger;
import de.zalriza.fundamentals.tracking2.TrackingHelper;
import de.zalriza.fundamentals.util.StringUtils;

import java.util.List;

public class NetworkDeviceSearchFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener {
    private NetworkDevice gatewayDevice;
    private HostListAdapter adapter;
    /**
     * Holds the one running scan so that refreshDevices and onDestroy can cancel it; it is
     * replaced on each start.
     */
    private AsyncTask task;
    /**
     * Stays null when no gateway is found, and the adapter is then built with null.
     */
    private List<NetworkDevice> devices;

    @Override
    public void onResume() {
        super.onResume();
        refreshDevices();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Screens with an empty name are not tracked.
        if (!StringUtils.isEmpty(getAnalyticsScreenName())) {
            TrackingHelper.trackScreen(getAnalyticsScreenName());
        }
    }

    @Override
    public int getFragmentLayoutResId() {
        return R.layout.fragment_network_device_search;
    }

    @Override
    public void initLayout(View rootView, Bundle savedInstanceState) {
        // Looked up only here, so later refreshes reuse this gateway even if the connection
        // changes afterwards.
        gatewayDevice = findGatewayDevice();

        if (gatewayDevice != null) {
            devices = WlanDataAccess.getDevicesByGatewayMac(gatewayDevice
                    .getGatewayMacA());
        }
        final RecyclerView hostBeanRecyclerView = (RecyclerView) rootView
                .findViewById(R.id.host_bean_recycler_view);
        hostBeanRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                getActivity());
        hostBeanRecyclerView.setLayoutManager(linearLayoutManager);

        adapter = new HostListAdapter(devices);
        hostBeanRecyclerView.setAdapter(adapter);
    }

    @Override
    public String getAnalyticsScreenName() {
        return "Heimnetzgeräte";
    }

    @Override
    public int getActionBarTitle() {
        return R.string.actionbar_title_network_devices;
    }

    private void refreshDevices() {
        // cancel(true) also allows the worker thread to be interrupted; the field is cleared so a
        // new task can be stored.
        if (task != null) {
            task.cancel(true);
            task = null;
        }
        // Clearing before loading keeps hosts from an earlier scan out of the new list.
        adapter.clearHosts();
        loadDevices();
    }

    private void loadDevices() {
        if (gatewayDevice != null && gatewayDevice.isAvmProduct()) {
            final String ip = gatewayDevice.getIp();
            adapter.setHostKey(ip);
            startHostBeanTask(ip);
        } else {
            // The ARP path uses no host key; the String cast makes the type of the null argument
            // explicit.
            adapter.setHostKey((String) null);
            startArpTask();
        }
    }

    private void startHostBeanTask(final String gatewayIp) {
        Logger.logDebug("Heimnetzgeräte", "run hostbean task");
        task = new HostBeanTask(adapter).execute(new String[]{gatewayIp});
    }

    private void startArpTask() {
        Logger.logDebug("Heimnetzgeräte", "run arp task");
        WifiManager wifiManager = (WifiManager) getActivity()
                .getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // getIpAddress returns the IPv4 address as an int in little-endian byte order, and
        // Formatter turns it into dotted form, so 0x0101A8C0 becomes 192.168.1.1.
        int host = wifiManager.getConnectionInfo().getIpAddress();
        String hostName = Formatter.formatIpAddress(host);
        task = new ArpTask(adapter).execute(new String[]{hostName});
    }

    private NetworkDevice findGatewayDevice() {
        NetworkSubDevice subDevice = WlanDataAccess
                .getSubDeviceByMac(WifiConnectionManager.getInstance(
                        getActivity()).getNetworkInfo().bssid.toUpperCase());
        if (subDevice != null) {
            // The lookup takes two steps: the access point's sub-device record names its gateway
            // MAC, which then finds the main device. The method returns null when the BSSID is
            // unknown.
            return WlanDataAccess.getDeviceByMac(subDevice.getGatewayMacA());
        } else {
            return null;
        }
    }

    @Override
    public void onRefresh() {
        refreshDevices();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (task != null) {
            task.cancel(true);
            task = null;
        }
    }

    /**
     * Static, so the task holds no reference to the fragment, only to the adapter it fills.
     */
    private static class ArpTask extends ArpScanTask {
        private HostListAdapter adapter;

        @Override
        protected void onPostExecute(Void result) {
            // The AsyncTask callbacks forward to the helpers below.
            onFinished(result);
        }

        @Override
        protected void onProgressUpdate(HostBean... values) {
            updateHostBean(values);
        }

        ArpTask(final HostListAdapter adapter) {
            this.adapter = adapter;
        }

        /**
         * Adds only the first host of each progress batch to the adapter.
         */
        protected void updateHostBean(HostBean... hostBeans) {
            super.onProgressUpdate(hostBeans);
            adapter.addHost(hostBeans[0]);
        }

        /**
         * Runs after the scan ends; removing the loading item marks the list as complete.
         */
        protected void onFinished(Void result) {
            super.onPostExecute(result);
            adapter.removeLoadingItem();
            Logger.logDebug("Heimnetzgeräte", "done");
        }
    }

    /**
     * Same wiring as ArpTask, but built on HostScanTask for the gateway path.
     */
    private static class HostBeanTask extends HostScanTask {
        private HostListAdapter adapter;

        @Override
        protected void onPostExecute(Void result) {
            onFinished(result);
        }

        @Override
        protected void onProgressUpdate(HostBean... values) {
            updateHostBean(values);
        }

        HostBeanTask(final HostListAdapter adapter) {
            this.adapter = adapter;
        }

        protected void updateHostBean(HostBean... hostBeans) {
            super.onProgressUpdate(hostBeans);
            adapter.addHost(hostBeans[0]);
        }

        protected void onFinished(Void result) {
            super.onPostExecute(result);
            adapter.removeLoadingItem();
            Logger.logDebug("Heimnetzgeräte", "done");
        }
    }
}
