/*
 * Shows the current Wi-Fi connection on a card by feeding a shared view model from
 * WifiConnectionManager snapshots and driving a signal-strength view. Refreshes happen on resume
 * and on bus events for connect, disconnect and new connection info. A BSSID change starts an
 * asynchronous lookup of the stored sub-device, whose result comes back as a SubDeviceEvent. The
 * JasonBoxInfoLoader created in onCreate reports to onBoxInfoLoaded, which hands the result to the
 * view model and starts a DownloadTask for the current BSSID; when that task finishes it repeats
 * the sub-device lookup.
 */
package de.zalriza.android.wlanapp.infocard;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.otto.Subscribe;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;

import de.zalriza.android.tr064.JasonBoxinfo;
import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.databinding.WifiInfoCardBinding;
import de.zalriza.android.wlanapp.events.WifiObtainingIpEvent;
import de.zalriza.android.wlanapp.events.SubDeviceEvent;
import de.zalriza.android.wlanapp.events.ConnectionInfoEvent;
import de.zalriza.android.wlanapp.events.WifiConnectedEvent;
import de.zalriza.android.wlanapp.events.WifiDisconnectedEvent;
import de.zalriza.android.wlanapp.wifi.JasonBoxInfoLoader;
import de.zalriza.android.wlanapp.fragments.base.BaseFragment;
import de.zalriza.android.wlanapp.listeners.BoxInfoListener;
import de.zalriza.android.wlanapp.infocard.models.MyWifiInfoCardViewModel;
import de.zalriza.android.wlanapp.models.NetworkSubDevice;
import de.zalriza.android.wlanapp.arp.DiscoverNetworkDevicesTask;
import de.zalriza.android.wlanapp.database.WlanDataAccess;
import de.zalriza.android.wlanapp.utils.WifiConnectionManager;
import de.zalriza.android.wlanapp.utils.WifiNetworkInfo;
import de.zalriza.android.wlanapp.utils.WifiUtils;
import de.zalriza.android.wlanapp.utils.WlanUtils;
import de.zalriza.android.wlanapp.views.chart.WifiSignalStrengthView;
import de.zalriza.fundamentals.logger.Logger;
import de.zalriza.fundamentals.oui.MacVendors;
import de.zalriza.fundamentals.util.BusProvider;
import de.zalriza.fundamentals.util.StringUtils;

import java.util.Locale;

public class InfoCardFragment extends BaseFragment implements BoxInfoListener {
    private WifiSignalStrengthView signalView;
    /**
     * Last snapshot from WifiConnectionManager; the sub-device handler reuses it so the view model
     * always gets both values together.
     */
    private WifiNetworkInfo wifiInfo;
    /**
     * Most recent sub-device from a SubDeviceEvent; it may still belong to the previous BSSID
     * until a new lookup answers.
     */
    private NetworkSubDevice subDevice;
    private WifiInfoCardBinding binding;
    private MyWifiInfoCardViewModel viewModel;
    /**
     * BSSID that last triggered a sub-device lookup, so repeated refreshes on the same access
     * point skip the query.
     */
    private String lastBssid;

    private WifiManager wifiManager;
    private JasonBoxInfoLoader loader;
    /**
     * Latest loader result, also handed to DownloadTask as its execution argument.
     */
    private JasonBoxinfo boxInfo;

    /**
     * Supplies the "viewmodel" argument that onCreate reads; a fragment created any other way has
     * no arguments there.
     */
    public static InfoCardFragment newInstance(MyWifiInfoCardViewModel viewModel) {
        InfoCardFragment f = new InfoCardFragment();

        Bundle args = new Bundle();
        args.putParcelable("viewmodel", viewModel);
        f.setArguments(args);

        return f;
    }

    /***************************** Fragment LifeCycle  ****************************************/
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        viewModel = getArguments().getParcelable("viewmodel");
        // Taken from the application context so the system service does not hold on to the
        // activity.
        wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The loader reports back to this fragment through onBoxInfoLoaded.
        loader = new JasonBoxInfoLoader(wifiManager, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the listener first keeps a download that finishes later from calling into a
        // destroyed fragment.
        loader.setListener(null);
        loader = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshWifiInfo();

        // Download only when the loader reports a BSSID change; otherwise reuse the box info it
        // already holds.
        if (loader.hasBssidChanged()) {
            loader.downloadBoxInfo();

        } else {
            boxInfo = loader.getBoxInfo();
        }
    }

    /********************************* Layouts  ***********************************************/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent and not attached, since the framework places the returned root;
        // binding the view model lets the layout read its getters.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.my_wifi_card, null, false);
        binding.setViewModel(viewModel);

        return binding.getRoot();
    }

    @Override
    public int getFragmentLayoutResId() {
        return R.layout.my_wifi_card;
    }

    @Override
    public void initLayout(View view, Bundle savedInstanceState) {
        // Depends on the binding created in onCreateView; signalView must be set before
        // refreshWifiInfo reaches updateSignalView.
        signalView = binding.wifiSignalStrengthView;
    }

    @Override
    public String getAnalyticsScreenName() {
        return null;
    }

    @Override
    public int getActionBarTitle() {
        return 0;
    }

    /************************************ Logic ***********************************************/
    private void refreshWifiInfo() {
        WifiConnectionManager connectionManager = WifiConnectionManager.getInstance(mContext);

		// refreshInfo has to run before getNetworkInfo so the snapshot reflects the current
		// connection.
		connectionManager.refreshInfo();
        wifiInfo = connectionManager.getNetworkInfo();
        // Passes the last known sub-device; a newer one arrives later through
        // onNetworkSubdeviceFound.
        viewModel.update(wifiInfo, subDevice);

        // Example: the first call with lastBssid null starts a lookup, a later call with the same
        // BSSID skips it, and roaming to another BSSID starts a new one.
        if (StringUtils.isEmpty(lastBssid) || !lastBssid.equals(wifiInfo.bssid)) {
            lastBssid = wifiInfo.bssid;
            fetchDeviceInfo(wifiInfo.bssid);
        }
        updateSignalView(wifiInfo);
    }

    /**
     * Static so DownloadTask, which holds no fragment reference, can call it; the BSSID is
     * uppercased with the default locale before the query.
     */
    private static void fetchDeviceInfo(String bssid) {
        // look up the sub device with this MAC; the callback posts it on the bus
        WlanDataAccess.observeSubDeviceByMac(bssid.toUpperCase(), new DeviceLoadCallback());
    }

    /************************************ Events **********************************************/
    @Subscribe
    public void onNetworkSubdeviceFound(SubDeviceEvent event) {
        // Stored so later refreshes pass it along, then combined with the current wifiInfo.
        subDevice = event.getDevice();
        viewModel.update(wifiInfo, subDevice);
    }

    /*************************************** Bus Events *************************************/
    @Subscribe
    public void onWifiStateChangedToConnected(WifiConnectedEvent event) {
        refreshWifiInfo();

        // Unlike onResume, there is no branch here that reuses cached box info.
        if (loader.hasBssidChanged()) {
            loader.downloadBoxInfo();
        }
    }

    @Subscribe
    public void onWifiStateChangedToDisconnected(WifiDisconnectedEvent event) {
        // A refresh with a disconnected snapshot makes the view model's text getters return empty
        // strings and resets the signal view.
        refreshWifiInfo();
    }

    @Subscribe
    public void onWifiStateChangedToOptainingIp(WifiObtainingIpEvent event) {
        // The collapse lasts only until the next update, which sets collapsed back to false.
        viewModel.setCollapsed(true);
    }

    @Subscribe
    public void onNewWifiInfo(ConnectionInfoEvent event) {
        refreshWifiInfo();
    }

    /****************************** Rest **********************************************/
    private void updateSignalView(WifiNetworkInfo wifiInfo){
        // Security level is derived from the snapshot's security type string, the vendor flag from
        // whether MacVendors knows the BSSID.
        if (wifiInfo.connected) {
            signalView.setLevel(wifiInfo.rssi);
            signalView.setNetworkSecureState(WifiUtils.getSecurityLevel(wifiInfo.securityType));
            signalView.setIsFritzBox(MacVendors.isKnownMac(wifiInfo.bssid));

        } else {
            // Without a connection the level is forced to -200, the vendor flag cleared and the
            // security icon hidden.
            signalView.setLevel(-200);
            signalView.setIsFritzBox(false);
            signalView.hideSecureIcon();
        }
    }

    /**
     * Runs device discovery for one BSSID and then repeats the sub-device lookup, so data found by
     * the discovery reaches the card; being static, it keeps no reference to the fragment.
     */
    private static class DownloadTask extends DiscoverNetworkDevicesTask {
        private String bssid;

        DownloadTask(String bssid) {
            super(bssid);
            this.bssid = bssid;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // start asynchronous loading of network sub-devices
            fetchDeviceInfo(bssid);
        }
    }

    /**
     * Bridges the database query back to the fragment through the bus, so this static callback
     * needs no fragment reference.
     */
    private static class DeviceLoadCallback implements QueryTransaction.QueryResultSingleCallback<NetworkSubDevice> {
        @Override
        public void onSingleQueryResult(QueryTransaction transaction, NetworkSubDevice device) {
            BusProvider.getBus().post(new SubDeviceEvent(device));
        }
    }

    /*********************** BoxInfoListener implementations ************************/
    @Override
    public void onBoxInfoLoaded(JasonBoxinfo boxInfo) {
        // A null result is only logged, and the view model keeps its previous box info.
        if (boxInfo != null) {
            Logger.logDebug("JasonBoxInfo-Download finished");
            this.boxInfo = boxInfo;
            viewModel.setBoxInfo(this.boxInfo);

            // this will download the network devices to display the device name of the network devices in the view model
            downloadBoxInfo(getBssid());
        } else {
            Logger.logDebug("JasonBoxInfo-Download finished without result");
        }
    }

    /**
     * Starts a DownloadTask for device discovery with the current box info as its argument;
     * skipped when the BSSID is null or empty, which getBssid returns when no connection info is
     * available.
     */
    private void downloadBoxInfo(String bssid) {
        if (!StringUtils.isEmpty(bssid)) {
            WlanUtils.executeOnThreadPool(new DownloadTask(bssid), this.boxInfo);
        }
    }

    /**
     * Reads the BSSID directly from WifiManager instead of the WifiConnectionManager snapshot and
     * uppercases it with Locale.US; returns null when the manager or the BSSID is missing.
     */
    private String getBssid() {
        String result = null;
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null && wifiInfo.getBSSID() != null) {
                result = wifiInfo.getBSSID().toUpperCase(Locale.US);
            }
        }

        return result;
    }
}
