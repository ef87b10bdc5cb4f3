/*
 * Draws a channel graph of nearby Wi-Fi networks for either the 2.4 or the 5 GHz band, with a
 * spinner that picks one network to highlight. onCreate reads the band from the intent, sets up
 * the graph and the spinner, and starts the shared scan scheduler. Every refresh, whether from
 * onCreate, onResume, a band toggle or a ScanResultAvailableEvent, pulls the latest scan results
 * into both the graph and the spinner adapter, then selects the last chosen BSSID again. The
 * options menu switches both views between filter mode 0 (all) and 3 (known), and the flag
 * filterKnownOnly keeps the menu icon in step.
 */
package de.zalriza.android.wlanapp.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import de.zalriza.android.wlanapp.adapters.SsidSpinnerAdapter;
import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.events.WifiDisabledEvent;
import de.zalriza.android.wlanapp.events.ScanResultAvailableEvent;
import de.zalriza.android.wlanapp.wifi.PreferenceHelper;
import de.zalriza.android.wlanapp.wifi.WifiConnectDialogs;
import de.zalriza.android.wlanapp.utils.WlanUtils;
import de.zalriza.android.wlanapp.utils.WifiConnectionManager;
import de.zalriza.android.wlanapp.utils.WifiScanScheduler;
import de.zalriza.android.wlanapp.views.chart.ChannelGraph;
import de.zalriza.fundamentals.tracking2.TrackingHelper;
import de.zalriza.fundamentals.views.IconView;

import java.util.List;

public class ChannelGraphActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private SsidSpinnerAdapter adapter;

    private WifiScanScheduler wifiScanner;
    private ChannelGraph channelGraph;
    private Spinner ssidSpinner;
    private int selectedIndex;
    private WifiManager wifiManager;
    private List<ScanResult> scanResults;
    private String selectedBssid;
    private boolean is5Ghz;
    private TextView titleView;
    private IconView fabButton;
    private boolean filterKnownOnly = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.channel_view_activity);

        // Only an int extra "frequency" of exactly 1 selects 5 GHz; a missing extra defaults to 0
        // and gives 2.4 GHz.
        is5Ghz = getIntent().getIntExtra("frequency", 0) == 1;

        setupToolbar();
        actionBar.setDisplayShowTitleEnabled(false);
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        fabButton = (IconView) findViewById(R.id.fab_button);
        // INVISIBLE rather than GONE keeps the button's layout space on devices without 5 GHz
        // support.
        if (!WlanUtils.supports5GHz(this)) {
            fabButton.setVisibility(View.INVISIBLE);
        }
        titleView = (TextView) findViewById(R.id.toolbar_title);
        titleView.setText(is5Ghz ? R.string.frequency_5ghz_active : R.string.frequencs_2ghz_active);

        // Must run before initSsidSpinner, because that ends in refreshScanResults, which uses
        // channelGraph.
        updateKeepScreenOn();
        initSsidSpinner();
        wifiScanner = WifiScanScheduler.getInstance();
        wifiScanner.startScanTimer(PreferenceHelper.getScanInterval(this));
        TrackingHelper.trackScreen("Umgebung Details");

    }

    /**
     * Despite its name, this binds the graph view, sets filter 0, sets the band mode and marks the
     * currently connected BSSID.
     */
    private void updateKeepScreenOn() {
        channelGraph = (ChannelGraph) findViewById(R.id.channel_graph_2ghz);
        channelGraph.setFilter(0);
        channelGraph.set5GhzChannelMode(is5Ghz);
        final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        channelGraph.setConnectedBssid(wifiInfo.getBSSID());
    }

    private void initSsidSpinner() {
        ssidSpinner = (Spinner) findViewById(R.id.ssid_spinner);
        adapter = new SsidSpinnerAdapter(getApplicationContext());
        // Mode 0 matches the graph's filter 0 and the unchecked "known only" state at start.
        adapter.setFilterMode(0);
        ssidSpinner.setAdapter(adapter);
        ssidSpinner.setOnItemSelectedListener(this);

        ((IconView) findViewById(R.id.switch_selected_right)).setOnClickListener(this);
        ((IconView) findViewById(R.id.switch_selected_left)).setOnClickListener(this);

        // The band is set before the first refresh so populate fills the list for the right band.
        adapter.setUse5GHz(is5Ghz);
        refreshScanResults();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with cancelScan in onPause, so timed scans run only while the activity is in the
        // foreground; the refresh shows current results right away.
        wifiScanner.restartScanTimer();
        refreshScanResults();
        finishIfWifiDisabled();
    }

    @Override
    protected void onPause() {
        super.onPause();
        wifiScanner.cancelScan();
    }

    @Subscribe
    public void onWifiDisabled(WifiDisabledEvent event) {
        finishIfWifiDisabled();
    }

    /**
     * Runs again after supportInvalidateOptionsMenu in setFilterKnown, so the filter icon and the
     * checked item follow filterKnownOnly.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem actionFilterButton = menu.findItem(R.id.action_activity_filter);
        MenuItem filterAll = menu.findItem(R.id.action_filter_all);
        MenuItem filterKnown = menu.findItem(R.id.action_filter_known);

        if (filterKnownOnly) {
            actionFilterButton.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_filter_active));
            filterKnown.setChecked(true);
        } else {
            actionFilterButton.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_filter));
            filterAll.setChecked(true);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.environment_activity_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both filter cases set the same code on the graph and the adapter so the two stay
        // consistent; the info dialog text depends on the current band.
        switch (item.getItemId()) {
            case R.id.action_filter_known:
                channelGraph.setFilter(3);
                adapter.setFilterMode(3);
                setFilterKnown(true);
                break;
            case R.id.action_filter_all:
                channelGraph.setFilter(0);
                adapter.setFilterMode(0);
                setFilterKnown(false);
                break;
            case R.id.action_show_info_dialog:
                if (is5Ghz) {
                    WifiConnectDialogs.createErrorDialog(this, R.string.empty, R.string.wifi_environment_info_5_ghz).show();
                } else {
                    WifiConnectDialogs.createErrorDialog(this, R.string.empty, R.string.wifi_environment_info_2_ghz).show();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Stores the flag and invalidates the menu so onPrepareOptionsMenu redraws it.
     */
    private void setFilterKnown(boolean isKnown) {
        this.filterKnownOnly = isKnown;
        supportInvalidateOptionsMenu();
    }

    @Subscribe
    public void onScanResultAvailable(ScanResultAvailableEvent event) {
        refreshScanResults();
    }

    /**
     * Order matters: the connected BSSID and the results go to the graph first, then updateSpinner
     * rebuilds the list and restores the selection.
     */
    private void refreshScanResults() {
        final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        channelGraph.setConnectedBssid(wifiInfo.getBSSID());
        scanResults = WifiConnectionManager.getInstance(this).getScanResults();
        channelGraph.setScanResults(scanResults);
        updateSpinner(scanResults);
    }

    /**
     * Positions can shift between scans, so the selection is found again by BSSID, not by the old
     * index.
     */
    private void updateSpinner(List<ScanResult> results) {
        adapter.populate(results);
        selectedIndex = adapter.indexOfBssid(selectedBssid);
        ssidSpinner.setSelection(selectedIndex);
    }

    /**
     * Records both position and BSSID; the BSSID lets later refreshes keep the same network
     * selected.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        channelGraph.setBssidSelected(adapter.getEntry(position).bssid);
        selectedIndex = position;
        selectedBssid = adapter.getEntry(position).bssid;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * After the index steps, setSelection passes it to the spinner, whose listener then updates
     * the graph highlight.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.switch_selected_right:
                selectNextSsid();
                ssidSpinner.setSelection(getSelectedIndex());
                break;
            case R.id.switch_selected_left:
                selectPreviousSsid();
                ssidSpinner.setSelection(getSelectedIndex());
                break;
        }
    }

    /**
     * Wraps around: with 4 entries, index 3 becomes 4 and then 0.
     */
    private void selectNextSsid() {
        selectedIndex++;
        if (selectedIndex >= adapter.getCount()) {
            selectedIndex = 0;
        }
    }

    /**
     * Wraps around: with 4 entries, index 0 becomes -1 and then 3; with an empty adapter it stays
     * at -1.
     */
    private void selectPreviousSsid() {
        selectedIndex--;
        if (selectedIndex < 0) {
            selectedIndex = adapter.getCount() - 1;
        }
    }

    private int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Flips the band and reapplies it to the title, graph and adapter without restarting the
     * activity.
     */
    public void onClickFrequencyToggle(View view) {
        animateFabRotation();
        is5Ghz = !is5Ghz;
        updateFrequencyMode();
    }

    /**
     * Animates to 180 degrees over 250 ms, then resets to 0 so the next toggle rotates from 0
     * again.
     */
    private void animateFabRotation() {
        fabButton.animate().rotation(180f).setDuration(250).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                fabButton.setRotation(0);
            }
        });
    }

    /**
     * Repeats the band setup from onCreate and reloads the results for the new band.
     */
    private void updateFrequencyMode() {
        titleView.setText(is5Ghz ? R.string.frequency_5ghz_active : R.string.frequencs_2ghz_active);
        channelGraph.set5GhzChannelMode(is5Ghz);
        adapter.setUse5GHz(is5Ghz);
        refreshScanResults();
    }

}
