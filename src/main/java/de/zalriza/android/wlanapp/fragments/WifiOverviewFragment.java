/*
 * Shows a filterable, sortable list of scanned Wi‑Fi networks through ScanResultAdapter, above a
 * header card describing the network the device is connected to. onCreate builds the adapter,
 * restores saved RSSI history and the filter and sort stored in PreferenceHelper, then subscribes
 * to network sub-device updates. Otto bus events call refreshResults, which only refreshes while
 * the tab is visible to the user, and updateCurrentWifi, which redraws the header from
 * WifiConnectionManager. The options menu lets the user change filter and sort, persisting each
 * choice, and toggle the adapter's average graph. Tapping the header or a list entry posts a
 * ScanResultEvent on the bus.
 */
package de.zalriza.android.wlanapp.fragments;

import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;

import de.zalriza.android.wlanapp.adapters.ScanResultAdapter;
import de.zalriza.android.wlanapp.adapters.ScanResultAdapter.FilterType;
import de.zalriza.android.wlanapp.adapters.ScanResultAdapter.SortType;
import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.database.WlanDataAccess;
import de.zalriza.android.wlanapp.events.AuthenticationErrorEvent;
import de.zalriza.android.wlanapp.events.GatewayChangedEvent;
import de.zalriza.android.wlanapp.events.ScanResultAvailableEvent;
import de.zalriza.android.wlanapp.events.ScanResultEvent;
import de.zalriza.android.wlanapp.events.NetworkRemovedEvent;
import de.zalriza.android.wlanapp.events.WifiConnectedEvent;
import de.zalriza.android.wlanapp.events.WifiDisconnectedEvent;
import de.zalriza.android.wlanapp.events.WifiObtainingIpEvent;
import de.zalriza.android.wlanapp.fragments.base.DefaultTitleFragment;
import de.zalriza.android.wlanapp.models.NetworkSubDevice;
import de.zalriza.android.wlanapp.utils.WifiConnectionManager;
import de.zalriza.android.wlanapp.utils.WifiNetworkInfo;
import de.zalriza.android.wlanapp.utils.WifiUtils;
import de.zalriza.android.wlanapp.utils.WlanUtils;
import de.zalriza.android.wlanapp.views.chart.WifiSignalStrengthView;
import de.zalriza.android.wlanapp.wifi.PreferenceHelper;
import de.zalriza.fundamentals.logger.Logger;
import de.zalriza.fundamentals.tracking2.TrackingHelper;
import de.zalriza.fundamentals.util.BusProvider;
import de.zalriza.fundamentals.util.StringUtils;
import de.zalriza.fundamentals.oui.MacVendors;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class WifiOverviewFragment extends DefaultTitleFragment implements AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Created in onCreate and set to null in onDestroy; asynchronous callbacks check it for null
     * before touching it.
     */
    private ScanResultAdapter wifiAdapter;
    /**
     * Gates refreshResults: the adapter is refreshed only while this tab is marked visible through
     * setUserVisibleHint.
     */
    private boolean visibleToUser;
    private TextView ssidText;
    private WifiSignalStrengthView signalView;
    private TextView connectionText;
    private TextView channelText;
    private TextView encryptionText;
    /**
     * Latest connection snapshot; the header click listener uses its BSSID to look up the matching
     * scan result.
     */
    private WifiNetworkInfo currentWifi;
    private TextView deviceText;
    private TextView deviceLabel;
    private TextView noResultsText;
    private TextView macText;
    /**
     * Name of a FilterType constant, persisted in preferences and mapped to a menu id by
     * filterMenuIdFor.
     */
    private String filterName;
    private String sortName;
    private TextView networkTypeText;
    private TextView networkTypeLabel;
    /**
     * Current filter, used to choose the empty-list message; filterActive selects the filter icon
     * in onPrepareOptionsMenu and is true for every filter except FILTER_ALL.
     */
    private FilterType filter;
    private boolean filterActive;


    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setHasOptionsMenu(true);

        wifiAdapter = new ScanResultAdapter(mContext);
        if (savedState != null) {
            // The RSSI history and the graph flag are written together in onSaveInstanceState; the
            // flag is applied only when a history was found.
            Serializable s = savedState.getSerializable("bundle_list_rssi");
            boolean isGraphVisible = savedState.getBoolean("bundle_is_graph_visible");
            if (s != null) {
                wifiAdapter.setRssiHistory((HashMap) s);
                wifiAdapter.setAverageEnabled(isGraphVisible);
            }
        }

        // Applies the stored filter and sort to the adapter before the first refresh. No views are
        // bound yet at this point, so updateNoResultsView skips its work, and tracking is off
        // because these are not user choices.
        restoreSettings();

        refreshResults();

        loadScanResults();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the adapter and views lets callbacks that arrive after destruction, such as the
        // sub-device query, see null and do nothing.
        wifiAdapter = null;
        macText = null;
        noResultsText = null;
        signalView = null;
        ssidText = null;
        connectionText = null;
        channelText = null;
        encryptionText = null;
        deviceText = null;
        deviceLabel = null;
        networkTypeText = null;
        networkTypeLabel = null;
    }

    /**
     * Does nothing until the adapter exists and the tab is visible. This matters because
     * setUserVisibleHint can run before onCreate, while wifiAdapter is still null.
     */
    private void refreshResults() {
        if (wifiAdapter != null) {
            if(visibleToUser) {
                wifiAdapter.refresh();
                updateNoResultsView(filter);
            }
        }
    }

    private void loadScanResults(){

        // Delivers the sub-device list to the adapter. The list is applied on the UI thread
        // through runOnUiThread, and only while the fragment is attached.
        WlanDataAccess.observeAllSubDevices(new QueryTransaction.QueryResultListCallback<NetworkSubDevice>() {
            @Override
            public void onListQueryResult(QueryTransaction transaction, final List<NetworkSubDevice> subDevices) {
                if(getActivity()!=null && wifiAdapter!=null){

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again because onDestroy may null the adapter between posting
                            // the Runnable and running it.
                            if(wifiAdapter!=null){
                                wifiAdapter.setSubDevices(subDevices);
                                wifiAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        });
    }

    @Subscribe
    public void onGatewayChangedEvent(GatewayChangedEvent event) {
        // A gateway change reloads the sub-device list so the adapter shows current devices.
        this.loadScanResults();
    }


    @Override
    public void onResume() {
        super.onResume();
        updateCurrentWifi();
        refreshResults();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Refreshes at once when the tab becomes visible, because refreshResults skips every
        // update made while it is hidden.
        this.visibleToUser = isVisibleToUser;
        refreshResults();
    }

    /**
     * Defaults are FILTER_ALL and SORT_LEVEL_UP. FilterType.valueOf throws
     * IllegalArgumentException if the stored filter name matches no constant. An unknown sort name
     * is tolerated, because sortMenuIdFor falls back to level-up.
     */
    private void restoreSettings() {
        filterName = PreferenceHelper.getWifiOverviewFilter(FilterType.FILTER_ALL.name());
        sortName = PreferenceHelper.getWifiOverviewSort(SortType.SORT_LEVEL_UP.name());

        filter = FilterType.valueOf(filterName);

        applyFilterAction(filterMenuIdFor(filterName), false);
        applySortAction(sortMenuIdFor(sortName), false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The boolean is autoboxed into a Serializable Boolean, which savedState.getBoolean reads
        // back in onCreate.
        outState.putSerializable("bundle_list_rssi", wifiAdapter.getRssiHistory());
        outState.putSerializable("bundle_is_graph_visible", wifiAdapter.isAverageEnabled());
    }


    @Override
    public void initLayout(View contentView, Bundle savedInstanceState) {
        contentView.setId(R.id.overview_fragment_id);
        noResultsText = (TextView) contentView.findViewById(R.id.no_scan_results_available);
        // The adapter is attached here, so it must already exist from onCreate.
        setupRecyclerView(contentView);
        setupCurrentWifiViews(contentView);
    }

    private void setupRecyclerView(View rootView) {
        RecyclerView wifiListView = (RecyclerView) rootView.findViewById(R.id.wifi_environment_list);

        wifiListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        wifiListView.setAdapter(wifiAdapter);

        refreshResults();
    }

    private void setupCurrentWifiViews(View rootView) {
        RelativeLayout wifiInfoContainer = (RelativeLayout) rootView.findViewById(R.id.current_wifi_info_container);

        wifiInfoContainer.setOnClickListener(createCurrentWifiClickListener());

        signalView = (WifiSignalStrengthView) rootView.findViewById(R.id.wifi_info_strength_icon);
        ssidText = (TextView) rootView.findViewById(R.id.wifi_ssid);
        connectionText = (TextView) rootView.findViewById(R.id.wifi_info_connection);
        channelText = (TextView) rootView.findViewById(R.id.wifi_info_channel);
        encryptionText = (TextView) rootView.findViewById(R.id.wifi_info_encryption);
        deviceText = (TextView) rootView.findViewById(R.id.wifi_info_device);
        deviceLabel = (TextView) rootView.findViewById(R.id.wifi_info_device_label);
        networkTypeText = (TextView) rootView.findViewById(R.id.wifi_info_network_type);
        networkTypeLabel = (TextView) rootView.findViewById(R.id.wifi_info_network_type_label);
        macText = (TextView) rootView.findViewById(R.id.wifi_info_mac_addr);

        updateCurrentWifi();
    }

    /**
     * Posts an event only when there is a snapshot and the connected BSSID appears in the
     * adapter's current scan list; otherwise the tap does nothing.
     */
    private View.OnClickListener createCurrentWifiClickListener() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentWifi != null && wifiAdapter != null) {
                    ScanResult scanResult = wifiAdapter.findScanResult(currentWifi.bssid);
                    if (scanResult != null) {
                        BusProvider.getBus().post(new ScanResultEvent(scanResult));
                    }
                }
            }
        };
        return listener;
    }

    private void updateCurrentWifi() {
        // Each call takes a fresh snapshot, replacing currentWifi even when the device is
        // disconnected.
        currentWifi = WifiConnectionManager.getInstance(mContext).getNetworkInfo();

        if (currentWifi.connected) {
            String deviceName = WlanUtils.getDeviceName(currentWifi.connectedDevice);
            // The device row is shown only when a name was resolved; an empty name hides both the
            // label and the value.
            if(StringUtils.isEmpty(deviceName)) {
                deviceLabel.setVisibility(View.GONE);
                deviceText.setVisibility(View.GONE);
            } else {
                deviceLabel.setVisibility(View.VISIBLE);
                deviceText.setVisibility(View.VISIBLE);
            }

            ssidText.setText(currentWifi.ssid);

            channelText.setText(currentWifi.bandLabel);
            connectionText.setText(currentWifi.getSummary());
            encryptionText.setText(currentWifi.securityType);
            deviceText.setText(deviceName);
            macText.setText(currentWifi.bssid);

            // Network-type row follows the same rule: an empty roles string hides both the text
            // and its label.
            String deviceRoles = currentWifi.getDeviceRoles();
            networkTypeText.setText(deviceRoles);
            if(StringUtils.isEmpty(deviceRoles)) {
                networkTypeText.setVisibility(View.GONE);
                networkTypeLabel.setVisibility(View.GONE);
            } else {
                networkTypeText.setVisibility(View.VISIBLE);
                networkTypeLabel.setVisibility(View.VISIBLE);
            }

            signalView.setLevel(currentWifi.rssi);
            signalView.setNetworkSecureState(WifiUtils.getSecurityLevel(currentWifi.securityType));
            signalView.setIsFritzBox(MacVendors.isKnownMac(currentWifi.bssid));
        } else {
            clearCurrentWifi();
        }
    }

    @Subscribe
    public void onUpdateAdapter(NetworkRemovedEvent event) {
        // A removed network changes the adapter's list, so the list is refreshed and the
        // empty-state view is updated.
        refreshResults();
    }

    @Subscribe
    public void onWifiStateChangedToConnected(WifiConnectedEvent event) {
        updateCurrentWifi();
        refreshResults();
    }

    @Subscribe
    public void onWifiStateChangedToDisconnected(WifiDisconnectedEvent event) {
        updateCurrentWifi();
        refreshResults();
    }

    @Subscribe
    public void onAuthenticationError(AuthenticationErrorEvent event) {
        // Blanks the header, then puts the error message in the SSID field.
        clearCurrentWifi();
        ssidText.setText(R.string.wifi_info_authentication_error);
    }

    /**
     * Resets every header field and hides the optional rows, so no value from the previous network
     * remains visible.
     */
    private void clearCurrentWifi() {
        ssidText.setText("");
        channelText.setText("");
        connectionText.setText("");
        encryptionText.setText("");
        deviceText.setText("");
        networkTypeText.setText("");
        macText.setText("");

        networkTypeText.setVisibility(View.GONE);
        networkTypeLabel.setVisibility(View.GONE);

        deviceLabel.setVisibility(View.GONE);
        deviceText.setVisibility(View.GONE);
        signalView.setLevel(-200);
        signalView.setIsFritzBox(false);
        signalView.hideSecureIcon();
    }

    @Subscribe
    public void onWifiStateChangedToObtainingIp(WifiObtainingIpEvent event) {
        // Only the SSID field is retexted; the other header fields keep whatever they last showed.
        ssidText.setText(R.string.wifi_info_obtaining_ip);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is passed straight to the adapter to pick the scan result that is
        // posted.
        BusProvider.getBus().post(new ScanResultEvent(wifiAdapter.getScanResult(position)));
    }

    /**
     * Builds the fixed German label sent to tracking for a sort choice; any constant not listed is
     * reported with the level-up label.
     */
    private String sortLabel(SortType sort) {
        String label;

        switch (sort) {
            case SORT_LEVEL_UP:
                label = "Aufsteigend";
                break;

            case SORT_LEVEL_DOWN:
                label = "Absteigend";
                break;

            case SORT_SSID:
                label = "A-Z";
                break;

            case SORT_AVERAGE:
                label = "Durchschnitt";
                break;

            default:
                label = "Aufsteigend";
                break;
        }

        return label;
    }

    /**
     * Tracking label for a filter; FILTER_ALL and any constant not listed share the same label.
     */
    private String filterLabel(FilterType filter) {
        String label;

        switch (filter) {
            case FILTER_5GHZ:
                label = "5GHz Netze";
                break;

            case FILTER_2GHZ:
                label = "2GHz Netze";
                break;
            case FILTER_KNOWN:
                label = "Bekannte Verbindungen";
                break;

            case FILTER_ALL:
            default:
                label = "Alle Netze";
                break;
        }

        return label;
    }

    @Override
    public int getFragmentLayoutResId() {
        return R.layout.fragment_overview_tab;
    }

    @Subscribe
    public void onScanResultAvailable(final ScanResultAvailableEvent event) {
        // Refreshes the list first, then the header, so the header tap can find the connected
        // network in the new scan.
        refreshResults();

        updateCurrentWifi();
    }


    @Override
    public String getAnalyticsScreenName() {
        return "Verbinden";
    }

    @Override
    public int getActionBarTitle() {
        return R.string.tab_title_overview;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Runs after each menu invalidation, for example the one in applyFilter. It picks the
        // active or plain filter icon and checks the menu entry for the current filterName.
        SubMenu rootMenu = menu.findItem(R.id.action_overview_filter).getSubMenu();

        if (filterActive) {
            rootMenu.setIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_filter_active));
        } else {
            rootMenu.setIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_filter));
        }

        rootMenu.findItem(filterMenuIdFor(filterName)).setChecked(true);

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The switch, filter and sort setup steps all look up items in the menu just inflated, so
        // inflation must come first.
        inflater.inflate(R.menu.environment_overview_menu, menu);

        setupRssiSwitch(menu);
        setupFilterMenu(menu);
        setupSortMenu(menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    private void setupFilterMenu(Menu menu) {
        SubMenu overviewFilterSubmenu = menu.findItem(R.id.action_overview_filter).getSubMenu();
        overviewFilterSubmenu.setGroupCheckable(R.id.filter_group, true, true);

        // On devices without 5 GHz support both band filters are hidden, leaving only "all" and
        // "known".
        if (!WlanUtils.supports5GHz(mContext)) {
            overviewFilterSubmenu.findItem(R.id.action_filter_2_ghz).setVisible(false);
            overviewFilterSubmenu.findItem(R.id.action_filter_5_ghz).setVisible(false);
        }
    }

    private void setupSortMenu(Menu menu) {
        SubMenu overviewSortSubmenu = menu.findItem(R.id.action_sort).getSubMenu();
        overviewSortSubmenu.setGroupCheckable(R.id.sort_group, true, true);

        // Null-checked because the sort item may be missing from the inflated menu.
        MenuItem currentSortMenuItem = overviewSortSubmenu.findItem(sortMenuIdFor(sortName));
        if (currentSortMenuItem != null) {
            currentSortMenuItem.setChecked(true);
        }
    }

    /**
     * Maps a FilterType name to its menu item; any name that is not one of the four gives the
     * show-all item, e.g. "FILTER_KNOWN" gives action_filter_known.
     */
    @IdRes
    private int filterMenuIdFor(String filterName) {
        int menuId = R.id.action_filter_show_all;

        if (filterName.equals(FilterType.FILTER_5GHZ.name())) {
            menuId = R.id.action_filter_5_ghz;
        } else if (filterName.equals(FilterType.FILTER_2GHZ.name())) {
            menuId = R.id.action_filter_2_ghz;
        } else if (filterName.equals(FilterType.FILTER_KNOWN.name())) {
            menuId = R.id.action_filter_known;
        } else if (filterName.equals(FilterType.FILTER_ALL.name())) {
            menuId = R.id.action_filter_show_all;
        }

        return menuId;
    }

    /**
     * Same mapping for sorts; an unrecognised name gives the level-up item.
     */
    @IdRes
    private int sortMenuIdFor(String sortName) {
        int menuId = R.id.action_sort_level_up;

        if (sortName.equals(SortType.SORT_LEVEL_UP.name())) {
            menuId = R.id.action_sort_level_up;
        } else if (sortName.equals(SortType.SORT_AVERAGE.name())) {
            menuId = R.id.action_sort_average;
        } else if (sortName.equals(SortType.SORT_LEVEL_DOWN.name())) {
            menuId = R.id.action_sort_level_down;
        } else if (sortName.equals(SortType.SORT_SSID.name())) {
            menuId = R.id.action_sort_ssid;
        }

        return menuId;
    }

    @SuppressWarnings("RestrictedApi")
    private void setupRssiSwitch(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_switch_strength_graph);
        SwitchCompat actionView = (SwitchCompat) item.getActionView();

        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                if(wifiAdapter.isAverageEnabled()) {
                    wifiAdapter.setAverageEnabled(false);
                    menuItem.setTitle(R.string.menu_label_signal_strength_enable);
                    TrackingHelper.trackEvent("Verbinden", "RSSI-Graph-Switch in Verbindung klicken", "AUS");
                } else {
                    wifiAdapter.setAverageEnabled(true);
                    menuItem.setTitle(R.string.menu_label_signal_strength_disable);
                    TrackingHelper.trackEvent("Verbinden", "RSSI-Graph-Switch in Verbindung klicken", "AN");
                }
                return false;
            }
        });

        actionView.setThumbResource(R.drawable.switch_thumb);
        actionView.setTrackResource(R.drawable.switch_track);
        // The initial checked state is set before the listener is attached, so it does not trigger
        // onCheckedChanged.
        actionView.setChecked(wifiAdapter.isAverageEnabled());
        actionView.setOnCheckedChangeListener(this);
    }

    /**
     * Flips the adapter's current flag instead of copying isChecked; tracking reports the new
     * isChecked value as on or off.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.wifiAdapter.setAverageEnabled(!wifiAdapter.isAverageEnabled());

        TrackingHelper.trackEvent("Verbinden", "RSSI-Graph-Switch in Verbindung klicken", isChecked ? "AN" : "AUS");

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every selected item is checked and passed to both the filter and the sort handler; each
        // handler ignores ids that are not its own, and the method returns true for every item.
        item.setChecked(true);

        applyFilterAction(item.getItemId(), true);
        applySortAction(item.getItemId(), true);

        return true;
    }

    /**
     * Translates a menu id into a filter. Ids that are not filter items fall to the empty default,
     * so sort and switch ids leave the filter unchanged.
     */
    private void applyFilterAction(@IdRes int filterMenuItemId, boolean isTrackingEnabled) {
        switch (filterMenuItemId) {
            case R.id.action_filter_show_all:
                applyFilter(FilterType.FILTER_ALL, isTrackingEnabled);
                break;

            case R.id.action_filter_2_ghz:
                applyFilter(FilterType.FILTER_2GHZ, isTrackingEnabled);
                break;

            case R.id.action_filter_5_ghz:
                applyFilter(FilterType.FILTER_5GHZ, isTrackingEnabled);
                break;

            case R.id.action_filter_known:
                applyFilter(FilterType.FILTER_KNOWN, isTrackingEnabled);
                break;

            default:
                break;
        }
    }

    private void applySortAction(@IdRes int sortMenuItemId, boolean isTrackingEnabled) {
        switch (sortMenuItemId) {
            case R.id.action_sort_level_up:
                applySort(SortType.SORT_LEVEL_UP, isTrackingEnabled);
                break;

            case R.id.action_sort_level_down:
                applySort(SortType.SORT_LEVEL_DOWN, isTrackingEnabled);
                break;

            case R.id.action_sort_ssid:
                applySort(SortType.SORT_SSID, isTrackingEnabled);
                break;

            case R.id.action_sort_average:
                applySort(SortType.SORT_AVERAGE, isTrackingEnabled);
                break;

            default:
                break;
        }
    }

    private void applyFilter(FilterType filterType, boolean isTrackingEnabled) {
        // Updates the filter fields, persists the name and re-filters the adapter. The menu is
        // invalidated only when an activity is attached, as during onCreate or later, so the icon
        // and the checked entry get redrawn.
        filterActive = filterType != FilterType.FILTER_ALL;

        filter = filterType;
        filterName = filterType.name();
        PreferenceHelper.setWifiOverviewFilter(filterType.name());

        wifiAdapter.setFilterType(filterType);
        updateNoResultsView(filterType);

        if (getActivity() != null) {
            getActivity().supportInvalidateOptionsMenu();
        }

        if (isTrackingEnabled) {
            trackFilter(filterType);
        }
    }

    /**
     * Unlike applyFilter, it does not invalidate the menu or update the empty-state view; it only
     * stores the sort, persists it and applies it to the adapter.
     */
    private void applySort(SortType sortType, boolean isTrackingEnabled) {
        sortName = sortType.name();
        PreferenceHelper.setWifiOverviewSort(sortType.name());

        wifiAdapter.setSortType(sortType);

        if (isTrackingEnabled) {
            trackSort(sortType);
        }
    }

    private void updateNoResultsView(FilterType filterType) {
        // Skipped until initLayout binds the view. When the view is bound, the message always
        // matches the given filter, and the view is shown only when the adapter has no items, i.e.
        // getItemCount() is 0 or less.
        if (noResultsText != null) {
            noResultsText.setText(noResultsMessageFor(filterType));
            boolean isEmpty = wifiAdapter.getItemCount() <= 0;
            if (isEmpty) {
                Logger.logDebug("WifiOverview", "No items in adapter, displaying 'No ScanResults available' info view.");
            }
            noResultsText.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        }
    }

    private void trackFilter(FilterType filter) {
        TrackingHelper.trackEvent("Filterung", "Verbindung", filterLabel(filter));
    }

    private void trackSort(SortType sort) {
        TrackingHelper.trackEvent("Sortierung", "Verbindung", sortLabel(sort));
    }

    @StringRes
    public int noResultsMessageFor(FilterType filterType) {
        int message;

        switch (filterType) {
            case FILTER_2GHZ:
                message = R.string.overview_no_2_ghz_scan_result_available;
                break;

            case FILTER_5GHZ:
                message = R.string.overview_no_5_ghz_scan_result_available;
                break;

            case FILTER_KNOWN:
                message = R.string.overview_no_known_scan_result_available;
                break;

            case FILTER_ALL:
            default:
                message = R.string.overview_no_scan_result_available;
                break;
        }

        return message;
    }
}
