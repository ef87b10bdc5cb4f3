/*
 * RecyclerView adapter for Wi-Fi scan results that keeps a per-BSSID signal history and can filter
 * and sort the list. refresh is the central step. It pulls fresh results and connection info from
 * WifiConnectionManager, updates the RSSI history, and publishes the configured networks to
 * WifiUtils from a ten-second cache. It then filters, sorts and redraws. Changing the sort or
 * filter type triggers a refresh, while the average toggle only redraws so that holders receive or
 * lose their history.
 */
package de.zalriza.android.wlanapp.adapters;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.devicelist.ScanResultViewHolder;
import de.zalriza.android.wlanapp.models.NetworkSubDevice;
import de.zalriza.android.wlanapp.models.RssiBunch;
import de.zalriza.android.wlanapp.utils.MaxAgeCache;
import de.zalriza.android.wlanapp.utils.WifiConnectionManager;
import de.zalriza.android.wlanapp.utils.WifiNetworkInfo;
import de.zalriza.android.wlanapp.utils.WifiUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class ScanResultAdapter extends RecyclerView.Adapter {
    private List<ScanResult> scanResults = new ArrayList<ScanResult>();

    public enum SortType {
        SORT_LEVEL_UP,
        SORT_LEVEL_DOWN,
        SORT_SSID,
        SORT_AVERAGE
    }

    public enum FilterType {
        FILTER_ALL,
        FILTER_KNOWN,
        FILTER_2GHZ,
		FILTER_5GHZ
    }

    /**
     * Maps each BSSID to its collected RSSI readings. Once a BSSID is seen, it gets a new value on
     * every later refresh, whether or not it is still in the scan.
     */
    private HashMap<String, RssiBunch> rssiHistory = new HashMap<String, RssiBunch>();
    private SortType sortType = SortType.SORT_LEVEL_UP;
    private FilterType filterType = FilterType.FILTER_ALL;
    /**
     * Entries expire after 10000 ms; only key 0 is used, and it holds the configured network list.
     */
    private MaxAgeCache<Integer, List<WifiConfiguration>> scanCache =
            new MaxAgeCache<Integer, List<WifiConfiguration>>(10000L);

    private final Context context;
    private final WifiConnectionManager scanManager;
    private WifiNetworkInfo connectionInfo;
    private List<NetworkSubDevice> subDevices = new ArrayList<NetworkSubDevice>();
    private final WifiManager wifiManager;

    private boolean averageEnabled;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ScanResultViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ScanResultAdapter(Context context){
        this.context = context;
        averageEnabled = false;
        this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        this.scanManager = WifiConnectionManager.getInstance(context);
        this.connectionInfo = WifiConnectionManager.getInstance(context).getNetworkInfo();


    }

    public ScanResultViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.scan_result_list_item, parent, false);
        return new ScanResultViewHolder(view);
    }

    public void bindViewHolder(ScanResultViewHolder viewHolder, int position) {
        ScanResult scanResult = scanResults.get(position);
        RssiBunch rssiBunch = null;
        // History is passed only when averaging is on and this BSSID has entries; otherwise the
        // holder gets null.
        if (averageEnabled && rssiHistory.size() !=0 && rssiHistory.containsKey(scanResult.BSSID)){
            rssiBunch = rssiHistory.get(scanResult.BSSID);
        }
        viewHolder.bind(scanResult, rssiBunch, connectionInfo, subDevices);
    }

    @Override
    public int getItemCount() {
        return scanResults.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void setSubDevices(List<NetworkSubDevice> devices) {
        this.subDevices = devices;
    }

    public void setAverageEnabled(boolean enabled){
        averageEnabled = enabled;
        notifyDataSetChanged();
    }


    public boolean isAverageEnabled(){
        return averageEnabled;
    }

    public void setSortType(SortType sortType) {
        this.sortType = sortType;
        refresh();
    }

    public void setFilterType(FilterType filterType) {
        this.filterType = filterType;
        refresh();
    }

    public void refresh() {
        // The list is replaced wholesale here, and the filter below narrows this new list rather
        // than the previous one.
        scanResults = scanManager.getScanResults();
        connectionInfo = WifiConnectionManager.getInstance(context).getNetworkInfo();
        // History is updated before filtering, so networks that a filter hides still count as
        // present in this scan.
        updateRssiHistory();
        // Configured networks are re-read from WifiManager only when the cache returns null, e.g.
        // once the 10-second age has passed.
        List<WifiConfiguration> configured = scanCache.get(0);
        if (configured == null) {
            configured = wifiManager.getConfiguredNetworks();
            scanCache.put(0, configured);
        }
        WifiUtils.setConfiguredSsids(configured);
        // Filtering runs before sorting, so only the kept results are sorted.
        applyFilter();
        sortResults();
        notifyDataSetChanged();
    }

    public HashMap<String, RssiBunch> getRssiHistory() {
        return rssiHistory;
    }

    public void setRssiHistory(HashMap<String, RssiBunch> rssiHistory) {
        this.rssiHistory = rssiHistory;
    }

    private void updateRssiHistory(){

        // Starts from every known BSSID and removes each one seen in this scan; the BSSIDs that
        // remain are absent from it.
        List<String> ssidsWithoutScanResults = new ArrayList<String>(rssiHistory.keySet());

        for (ScanResult scanResult : scanResults) {
            ssidsWithoutScanResults.remove(scanResult.BSSID);
            if(rssiHistory.containsKey(scanResult.BSSID)){
                rssiHistory.get(scanResult.BSSID).addRssi(scanResult.level);
            }else {
                rssiHistory.put(scanResult.BSSID, new RssiBunch());
                rssiHistory.get(scanResult.BSSID).addRssi(scanResult.level);
            }
        }
        // networks that vanished from the scan get a very low value
        for (String noScanResultBSSID : ssidsWithoutScanResults){
            rssiHistory.get(noScanResultBSSID).addRssi(-200);
        }
    }

    private void sortResults() {
        switch (sortType) {
        case SORT_LEVEL_UP:
            Collections.sort(scanResults, WifiUtils.signalDescending);
            break;

        case SORT_LEVEL_DOWN:
            Collections.sort(scanResults, WifiUtils.signalAscending);
            break;

        case SORT_SSID:
            Collections.sort(scanResults, WifiUtils.ssidAscending);
            break;

        case SORT_AVERAGE:
            Collections.sort(scanResults,averageComparator());
            break;

        default:
            break;
        }
    }

    private void applyFilter() {
        switch (filterType) {
        case FILTER_KNOWN:
            filterKnownNetworks();
            break;

        case FILTER_2GHZ:
            filter2GHz();
            break;

		case FILTER_5GHZ:
			filter5GHz();
			break;

        default:
            break;
        }
    }

	private Comparator<ScanResult> averageComparator() {
		return new Comparator<ScanResult>() {

			@Override
			public int compare(ScanResult lhs, ScanResult rhs) {
				return compareByAverage(lhs, rhs);
			}

			public int compareByAverage(ScanResult lhs, ScanResult rhs) {
				// Each result has a history entry because refresh ran updateRssiHistory on this
				// same scan before sorting.
				int lhsAverage = rssiHistory.get(lhs.BSSID).getRssiAverage();
				int rhsAverage = rssiHistory.get(rhs.BSSID).getRssiAverage();
				// The higher average sorts first: averages of -50 and -70 give -1, placing the -50
				// network ahead.
				return lhsAverage > rhsAverage ? -1 : lhsAverage < rhsAverage ? 1 : 0;
			}
		};
	}

    private void filterKnownNetworks() {
        // This reads the configured networks directly rather than through scanCache. A null list
        // keeps nothing, so the filtered result is empty.
        List<WifiConfiguration> configuredSsids = wifiManager.getConfiguredNetworks();
        List<ScanResult> filtered = new ArrayList<ScanResult>();
        if (configuredSsids != null) {
            for (ScanResult result : scanResults) {
                for (WifiConfiguration config : configuredSsids) {
                    // Configured SSIDs are compared with their quotes stripped, and the inner
                    // break keeps each result only once even when several configurations match.
                    if (result.SSID.equals(WifiUtils.stripQuotes(config.SSID))) {
                        filtered.add(result);
                        break;
                    }
                }
            }
        }
        scanResults = filtered;
    }

    private void filter2GHz() {
        // keep only results at or below 2500 MHz
        List<ScanResult> filtered = new ArrayList<ScanResult>();
        if (scanResults != null) {
            for (ScanResult result : scanResults) {
                // For example, a result at 2437 MHz is kept and one at 5180 MHz is dropped.
                if (result.frequency <= 2500)
                    filtered.add(result);
            }
            scanResults = filtered;
        }
    }

	private void filter5GHz() {
			// keep only results above 2500 MHz
			List<ScanResult> filtered = new ArrayList<ScanResult>();
			if (scanResults != null) {
				for (ScanResult result : scanResults) {
					if (result.frequency > 2500)
						filtered.add(result);
				}
				scanResults = filtered;
			}
	}

    /**
     * Indexes into the filtered and sorted list, which is the same list that adapter positions
     * refer to.
     */
    public ScanResult getScanResult(int index) {
        return scanResults.get(index);
    }

	public ScanResult findScanResult(String bssid) {
		for (ScanResult result : scanResults) {
			// Only the scanned BSSID is upper-cased, so the argument matches only if it is already
			// upper case. Returns null when nothing matches.
			if (result.BSSID.toUpperCase().equals(bssid)) {
				return result;
			}
		}
		return null;
	}
}
