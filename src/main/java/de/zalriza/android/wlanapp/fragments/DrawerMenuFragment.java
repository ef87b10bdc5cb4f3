/*
 * Drives the navigation drawer: initLayout routes each menu item's clicks to this fragment, which
 * closes the drawer and forwards the click by view id to the MenuClickListener. Item enabled
 * states follow Wi-Fi state, both read directly in onResume and pushed through the @Subscribe
 * handlers. The repeater item runs a two-stage check: a database lookup of devices under the
 * current gateway, then a box-info task, with the capability check made when a BoxinfoEvent
 * arrives and a passing box handed to the Tr064BoxInfoListener presenter. initLayout must run
 * before onResume or any event handler, and setDrawerLayout and setMenuListener before the first
 * click.
 */
package de.zalriza.android.wlanapp.fragments;

import static de.zalriza.android.tr064.Tr064Capabilities.Capability.HTTPS;
import static de.zalriza.android.tr064.Tr064Capabilities.Capability.SSO;
import static de.zalriza.android.tr064.Tr064Capabilities.Capability.WLAN_CONF;
import static de.zalriza.android.tr064.Tr064Capabilities.Capability.WLAN_CONF_EXT;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.squareup.otto.Subscribe;

import de.zalriza.android.tr064.Tr064Boxinfo;
import de.zalriza.android.tr064.Tr064Capabilities;
import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.callbacks.Tr064BoxInfoListener;
import de.zalriza.android.wlanapp.database.WlanDataAccess;
import de.zalriza.android.wlanapp.events.DeviceSsidMapEvent;
import de.zalriza.android.wlanapp.events.GatewayChangedEvent;
import de.zalriza.android.wlanapp.events.ScanResultAvailableEvent;
import de.zalriza.android.wlanapp.events.WifiConnectedEvent;
import de.zalriza.android.wlanapp.events.WifiDisabledEvent;
import de.zalriza.android.wlanapp.events.WifiDisconnectedEvent;
import de.zalriza.android.wlanapp.events.WifiEnabledEvent;
import de.zalriza.android.wlanapp.fragments.base.BaseFragment;
import de.zalriza.android.wlanapp.listeners.MenuClickListener;
import de.zalriza.android.wlanapp.models.NetworkDevice;
import de.zalriza.android.wlanapp.repeaterpositioning.events.BoxinfoEvent;
import de.zalriza.android.wlanapp.repeaterpositioning.tasks.LoadBoxInfoTask;
import de.zalriza.android.wlanapp.utils.WifiConnectionManager;
import de.zalriza.android.wlanapp.utils.WifiNetworkInfo;
import de.zalriza.android.wlanapp.utils.WlanUtils;
import de.zalriza.android.wlanapp.views.DrawerMenuItem;
import de.zalriza.android.wlanapp.wps.WpsManager;
import de.zalriza.fundamentals.logger.Logger;
import de.zalriza.fundamentals.util.SystemUtils;

import java.net.URI;
import java.util.List;
import java.util.Map;

public class DrawerMenuFragment extends BaseFragment implements View.OnClickListener {
    private static final String REPEATER_LOGTAG = "Repeater position";

    private WifiManager wifiManager;
    private MenuClickListener listener;
    private Tr064BoxInfoListener repeaterPresenter;
    private LoadBoxInfoTask boxInfoTask;
    /**
     * Start time in milliseconds of the current run of logo clicks; zero means no run has started.
     * It is set only at the first click of a run, not on each click.
     */
    private long lastLogoClickTime;
    /**
     * Clicks counted in the current run; reaching five triggers the database share and resets it
     * to zero.
     */
    private int logoClickCount;
    private DrawerLayout drawerLayout;
    private View leftDrawer;
    /**
     * Null until the first DeviceSsidMapEvent arrives; while null or empty, hasKnownAvmDevice
     * returns false.
     */
    private Map<String, List<String>> ssidMap;
    private View shareWifiItem;
    private View wifiMeasureItem;
    private View homeDevicesItem;
    private View repeaterItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so ssidMap, boxInfoTask and the click
        // counters outlive a recreated activity.
        setRetainInstance(true);
        // Taken from the application context, so the retained fragment keeps no reference to one
        // activity instance through this manager.
        wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    public void onResume() {
        // The item views assigned in initLayout must exist here; each step below reads the current
        // state instead of waiting for the next bus event.
        super.onResume();
        // disable if we can't share wifi
        shareWifiItem.setEnabled(WlanUtils.isConnectedToLocalWifi(getActivity()));
        // disable if there is no current connection
        wifiMeasureItem.setEnabled(isWifiConnected());
        // disable if the feature is not supported by this box/ssid
        refreshRepeaterPositioning();
        // disable when not connected to a network
        homeDevicesItem.setEnabled(isWifiConnected());
    }

    @Override
    public void onDestroy() {
        wifiManager = null;
        super.onDestroy();
    }

    @Subscribe
    public void onWifiStateChangedToConnected(WifiConnectedEvent event) {
        // Connected alone does not decide the share item, so it is still checked with
        // isConnectedToLocalWifi; the other two items follow the event directly.
        wifiMeasureItem.setEnabled(true);
        homeDevicesItem.setEnabled(true);
        shareWifiItem.setEnabled(WlanUtils.isConnectedToLocalWifi(getActivity()));
    }

    @Subscribe
    public void onWifiStateChangedToDisconnected(WifiDisconnectedEvent event) {
        wifiMeasureItem.setEnabled(false);
        homeDevicesItem.setEnabled(false);
        shareWifiItem.setEnabled(WlanUtils.isConnectedToLocalWifi(getActivity()));
    }

    @Subscribe
    public void onWifiEnabled(WifiEnabledEvent event) {
        // Only the Wi-Fi radio state is used here; the full availability check in
        // refreshRepeaterPositioning is not rerun.
        repeaterItem.setEnabled(true);
    }

    @Subscribe
    public void onWifiDisabled(WifiDisabledEvent event) {
        repeaterItem.setEnabled(false);
    }

    private boolean isWifiConnected() {
        // Returns true only when Wi-Fi is on and getConnectionInfo reports a network id other than
        // -1, which the platform returns when no network is connected; a null info also counts as
        // not connected. Example: radio on with id -1 gives false.
        boolean isWifiEnabled = wifiManager.isWifiEnabled();
        if (isWifiEnabled) {
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            if (connectionInfo == null || connectionInfo.getNetworkId() == -1) {
                isWifiEnabled = false;
            }
        }
        return isWifiEnabled;
    }

    @Override
    public int getFragmentLayoutResId() {
        return R.layout.drawer_menu_fragment;
    }

    @Override
    public void initLayout(View view, Bundle savedInstanceState) {
        // Every item except the logo is routed to this fragment's onClick; WPS and NFC go through
        // their own setup because they may be hidden.
        setupLogoEasterEgg(view);
        bindMenuItem(view, R.id.menu_item_wifi_measure);
        bindMenuItem(view, R.id.menu_item_home_network_devices);
        bindMenuItem(view, R.id.menu_item_repeater_positioning);
        bindMenuItem(view, R.id.menu_item_share_wifi);
        bindMenuItem(view, R.id.menu_item_feedback);
        bindMenuItem(view, R.id.menu_item_settings);
        bindMenuItem(view, R.id.menu_item_qr);
        bindMenuItem(view, R.id.menu_item_connection_details);

        setupWpsItem(view, R.id.menu_item_wps);
        setupNfcItem(view, R.id.menu_item_nfc);

        // hide feedback menu item on basic
        if ("basic".equalsIgnoreCase("basic")) {
            // The two compared literals are equal, so this branch runs every time and the feedback
            // item is always hidden.
            View menu = view.findViewById(R.id.menu_item_feedback);
            menu.setVisibility(View.GONE);
        }

        // These four views are kept in fields because their enabled state changes later; the other
        // items are not touched after this method.
        shareWifiItem = view.findViewById(R.id.menu_item_share_wifi);
        wifiMeasureItem = view.findViewById(R.id.menu_item_wifi_measure);
        homeDevicesItem = view.findViewById(R.id.menu_item_home_network_devices);
        repeaterItem = view.findViewById(R.id.menu_item_repeater_positioning);

        // Starts the first availability check as soon as the views exist.
        refreshRepeaterPositioning();
    }

    private void refreshRepeaterPositioning() {
        // Any earlier task is dropped first, so at most one box-info task is referenced at a time.
        cancelRepeaterPositioning();

        // The database check runs first and a network task starts only when it passes. The else
        // branch reads getNetworkInfo() without a null check because a true result here requires
        // non-null network info.
        if (!isRepeaterFeatureAvailable()) {
            repeaterItem.setEnabled(false);
        } else {
            // tr064 discovery for device infos
            URI boxUri = Tr064Boxinfo.parseWithRetry(WifiConnectionManager.getInstance(getActivity()).getNetworkInfo().gatewayAddress);
            //noinspection unchecked
            Tr064Capabilities requiredCapabilities = new Tr064Capabilities(WLAN_CONF)
                    .add(HTTPS)
                    .add(WLAN_CONF_EXT)
                    .add(SSO);
            // Four capabilities are passed to the task, while handleBoxInfo later requires only
            // WLAN_CONF, HTTPS and WLAN_CONF_EXT.
            LoadBoxInfoTask.BoxInfoParams params = new LoadBoxInfoTask.BoxInfoParams(boxUri, requiredCapabilities);
            boxInfoTask = new LoadBoxInfoTask();
            // The task's result is not read here; the item's final state is set in handleBoxInfo
            // when a BoxinfoEvent arrives.
            boxInfoTask.execute(params);
        }
    }

    private void cancelRepeaterPositioning() {
        // The presenter gets onTr064Failed on every refresh, even when the previous lookup had
        // succeeded.
        if (repeaterPresenter != null) {
            repeaterPresenter.onTr064Failed();
        }
        if (boxInfoTask != null) {
            // Cancels the task, then clears the field so the next refresh starts with no task.
            boxInfoTask.cancel(false);
            boxInfoTask = null;
        }
    }

    private void forwardBoxInfo(Tr064Boxinfo boxFromScan) {
        if (repeaterPresenter != null) {
            repeaterPresenter.onTr064BoxInfoLoaded(boxFromScan);
        }
    }

    private boolean isRepeaterFeatureAvailable() {
        boolean availability = false;
        // Order of checks: network info with a connected device, then the gateway found in the
        // database by getGatewayMacA, then any repeater or powerline device under it, else a
        // device also keyed in ssidMap. Example: gateway found, no repeater, one device passing
        // isAvmProduct whose getMacA is a key of ssidMap gives true.
        WifiNetworkInfo networkInfo = WifiConnectionManager.getInstance(getContext()).getNetworkInfo();
        if (networkInfo != null && networkInfo.connectedDevice != null) {
            NetworkDevice gateway = WlanDataAccess.getDeviceByMac(networkInfo.connectedDevice.getGatewayMacA());

            if (gateway == null) {
                Logger.logWarn(REPEATER_LOGTAG, "Gateway not found. Feature hidden.");
            } else {
                if (!hasRepeaterInNetwork(gateway)) {
                    // no repeaters in house
                    // check for avm devices
                    availability = hasKnownAvmDevice(gateway);
                    if (!availability) {
                        Logger.logWarn(REPEATER_LOGTAG, "No suitable devices found in network. Feature hidden.");
                    }
                } else {
                    availability = true;
                }
            }
        } else {
            Logger.logWarn(REPEATER_LOGTAG, "No wifiInfo. Feature hidden.");
        }
        return availability;
    }

    private boolean hasKnownAvmDevice(NetworkDevice gateway) {
        boolean hasAvmDevice = false;
        // Without an ssid map this returns false without querying the database.
        if ((ssidMap != null) && !ssidMap.isEmpty()) {
            List<NetworkDevice> allDevices = WlanDataAccess.getDevicesByGatewayMac(gateway.getMacA());
            for (NetworkDevice device : allDevices) {
                // The gateway itself is excluded; a device counts only if it passes isAvmProduct
                // and its getMacA value is a key of ssidMap.
                if (!device.isGateway() && device.isAvmProduct() && ssidMap.containsKey(device.getMacA())) {
                    hasAvmDevice = true;
                    break;
                }
            }
        }
        return hasAvmDevice;
    }

    private boolean hasRepeaterInNetwork(NetworkDevice gateway) {
        boolean hasRepeater = false;
        // Stops at the first device for which isRepeaterOrPowerline is true; an empty list gives
        // false.
        List<NetworkDevice> allDevices = WlanDataAccess.getDevicesByGatewayMac(gateway.getMacA());
        for (NetworkDevice device : allDevices) {
            if (device.isRepeaterOrPowerline()) {
                hasRepeater = true;
                break;
            }
        }
        return hasRepeater;
    }

    private void setupLogoEasterEgg(View view) {
        View fritzLogo = view.findViewById(R.id.fritz_logo);
        fritzLogo.setClickable(true);
        fritzLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentTime = System.currentTimeMillis();
                // Window in milliseconds measured from the first click of a run, not from the
                // previous click.
                int maxDiff = 3000;

                // A run restarts when none has begun or its first click is over three seconds old.
                // Example: clicks at 0, 800, 1600, 2400 and 2900 ms reach five; if the fifth came
                // at 3100 ms it would start a new run at one.
                if ((lastLogoClickTime == 0) || ((currentTime - lastLogoClickTime) > maxDiff)) {
                    lastLogoClickTime = currentTime;
                    logoClickCount = 1;
                } else {
                    logoClickCount++;
                }

                // After sharing, the count goes to zero but lastLogoClickTime keeps the run's
                // start, so later clicks inside that window count up from one again.
                if (logoClickCount == 5) {
                    WlanUtils.shareDatabase(getActivity());
                    logoClickCount = 0;
                }
            }
        });
    }

    private void setupNfcItem(View view, int item) {
        DrawerMenuItem menuItem = (DrawerMenuItem) view.findViewById(item);
        menuItem.setOnClickListener(this);

        // Without an NFC adapter the item is hidden; its click listener stays attached but the
        // view is gone.
        if (NfcAdapter.getDefaultAdapter(getActivity()) == null) {
            menuItem.setVisibility(View.GONE);
        }
    }

    private void setupWpsItem(View view, int item) {
        DrawerMenuItem menuItem = (DrawerMenuItem) view.findViewById(item);
        menuItem.setOnClickListener(this);

        // Hidden unless WpsManager reports WPS as available and the platform is Jelly Bean or
        // newer.
        if (!WpsManager.getInstance().isAvailable() || !SystemUtils.isJellyBeanOrNewer()) {
            menuItem.setVisibility(View.GONE);
        }
    }

    public void setDrawerLayout(DrawerLayout drawer) {
        // Must be called while attached to an activity and before any menu click, since
        // closeDrawer uses both fields.
        leftDrawer = getActivity().findViewById(R.id.left_drawer);
        drawerLayout = drawer;
    }

    @Override
    public String getAnalyticsScreenName() {
        return null;
    }

    public void bindMenuItem(View view, int menuItem) {
        DrawerMenuItem menu = (DrawerMenuItem) view.findViewById(menuItem);
        menu.setOnClickListener(this);
    }

    public void setMenuListener(MenuClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // The drawer is closed before the listener acts on the chosen item; drawerLayout,
        // leftDrawer and listener must be set by then.
        closeDrawer();
        dispatchMenuClick(view);
    }

    private void closeDrawer() {
        drawerLayout.closeDrawer(leftDrawer);
    }

    private void dispatchMenuClick(View view) {
        // An id with no case here does nothing.
        switch (view.getId()) {
            case R.id.menu_item_wifi_measure: {
                listener.onClickMeasureWifiMenu(view);
                break;
            }
            case R.id.menu_item_home_network_devices: {
                listener.onClickHomeNetworkDevicesMenu(view);
                break;
            }
            case R.id.menu_item_repeater_positioning: {
                listener.onClickRepeaterPositioning(view);
                break;
            }
            case R.id.menu_item_share_wifi: {
                listener.onClickShareWifiMenu(view);
                break;
            }
            case R.id.menu_item_wps: {
                listener.onClickWpsMenu(view, true);
                break;
            }
            case R.id.menu_item_qr: {
                listener.onClickQRScanMenu(view, true);
                break;
            }
            case R.id.menu_item_nfc: {
                listener.onClickNfcMenu(view, true);
                break;
            }
            case R.id.menu_item_settings: {
                listener.onClickSettingsMenu(view);
                break;
            }
            case R.id.menu_item_connection_details: {
                listener.onClickConnectionDetails(view);
                break;
            }
            case R.id.menu_item_feedback: {
                listener.onClickFeedbackMenu(view);
                break;
            }
        }
    }

    @Override
    public int getActionBarTitle() {
        return 0;
    }

    @Subscribe
    public void onGatewayChangedEvent(GatewayChangedEvent event) {
        refreshRepeaterPositioning();
    }

    @Subscribe
    public void onScanResultAvailable(ScanResultAvailableEvent event) {
        refreshRepeaterPositioning();
    }

    @Subscribe
    public void onTr064BoxInfoLoaded(BoxinfoEvent event) {
        handleBoxInfo(event.getBoxinfo());
    }

    @Subscribe
    public void onDeviceSsidMapAvailable(DeviceSsidMapEvent event) {
        this.ssidMap = event.getSsidMap();
        // The map is stored before refreshing so the new check sees it in hasKnownAvmDevice.
        refreshRepeaterPositioning();
    }

    private void handleBoxInfo(Tr064Boxinfo boxFromScan) {
        // The item ends enabled only for a non-null box whose capabilities include all three
        // required ones; a null box or a missing capability disables it.
        if (boxFromScan != null) {
            @SuppressWarnings("unchecked")
            Tr064Capabilities requiredCapabilities = new Tr064Capabilities(WLAN_CONF)
                    .add(HTTPS)
                    .add(WLAN_CONF_EXT);

            Tr064Capabilities boxCapabilities = boxFromScan.ensureInitialized();
            if (boxCapabilities.containsAll(requiredCapabilities)) {
                repeaterItem.setEnabled(true);
                forwardBoxInfo(boxFromScan);
            } else {
                repeaterItem.setEnabled(false);
                Logger.logWarn(REPEATER_LOGTAG, "Box doesn't have required capabilities. Feature hidden.");
            }
        } else {
            repeaterItem.setEnabled(false);
            Logger.logWarn(REPEATER_LOGTAG, "BoxInfo couldn't be loaded. Feature hidden.");
        }
    }

    /**
     * The presenter receives each loaded box that passes the capability check and an onTr064Failed
     * call on every refresh; with none set, both are skipped.
     */
    public void setRepeaterPresenter(Tr064BoxInfoListener presenter) {
        repeaterPresenter = presenter;
    }
}
