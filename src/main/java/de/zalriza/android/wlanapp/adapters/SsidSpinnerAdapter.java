/*
 * Spinner adapter that lists scan results as SSID/BSSID entries behind a leading label entry with
 * an empty BSSID. populate sorts the results with WifiUtils.signalDescending and selects them by
 * filter mode: 0 keeps all, 1 and 2 cap the count, and 3 keeps SSIDs that WifiUtils reports as
 * configured. Of those, only results in the chosen band are kept, and the label is then inserted
 * at index 0. setFilterMode stores the mode and repopulates from WifiConnectionManager's current
 * results, while setUse5GHz takes effect only on the next populate.
 */
package de.zalriza.android.wlanapp.adapters;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.utils.WifiConnectionManager;
import de.zalriza.android.wlanapp.utils.WifiUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SsidSpinnerAdapter extends BaseAdapter {

	public class SsidEntry {
		public String ssid;
		public String bssid;

		public SsidEntry(String ssid, String bssid) {
			this.ssid = ssid;
			this.bssid = bssid;
		}
	}

	private List<SsidEntry> entries = new ArrayList<SsidEntry>();
	private LayoutInflater inflater;
	private SsidViewHolder viewHolder;
	private boolean use5GHz;

	class SsidViewHolder {
		public TextView ssidView;
	}

	private final WifiConnectionManager scanManager;
    private final String allLabel;

    /**
     * This is the mode used by the one-argument populate, and only setFilterMode changes it.
     */
    private int filterMode = 0;

	public SsidSpinnerAdapter(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        allLabel = context.getString(R.string.all);
		scanManager = WifiConnectionManager.getInstance(context);
	}

    public void populate(List<ScanResult> scanResults) {
        this.populate(scanResults, filterMode);
    }

	public void populate(List<ScanResult> scanResults, int filterMode) {
		entries.clear();

        // Sorts the caller's list in place.
        Collections.sort(scanResults, WifiUtils.signalDescending);

        switch (filterMode) {
            case 0: {
                addAllEntries(scanResults);
                break;
            }

            case 1: {
                addEntriesUpTo(scanResults, 8);
                break;
            }

            case 2: {
                addEntriesUpTo(scanResults, 16);
                break;
            }

            case 3: {
                addNonHiddenEntries(scanResults);
                break;
            }

        }

        // The label is built from the entry count before it is itself inserted. In mode 0 the
        // count is appended in parentheses, e.g. five entries add " (5)"; other modes show the
        // bare label. Any mode outside 0 to 3 leaves only the label.
        entries.add(0, new SsidEntry(buildLabel(filterMode, entries.size()), ""));
		notifyDataSetChanged();
	}

    private String buildLabel(int filterMode, int size){
        if(filterMode == 0) {
            return allLabel + " (" + size + ")";
        }
        return allLabel;
    }

    private void addNonHiddenEntries(List<ScanResult> scanResults) {
        for (ScanResult result : scanResults) {
            if (WifiUtils.isConfiguredSsid(result.SSID)) {
                addEntryForBand(result);
            }
        }
    }

    private void addEntriesUpTo(List<ScanResult> scanResults, int max) {
        for (ScanResult result : scanResults) {
            // The check counts entries already added, so up to max + 1 results pass, e.g. 9 for
            // max 8. Results outside the band add nothing and so do not count.
            if(entries.size() < max +1) {
                addEntryForBand(result);
            }
        }
    }

    private void addAllEntries(List<ScanResult> scanResults) {
        for (ScanResult result : scanResults) {
            addEntryForBand(result);
        }
    }

    private void addEntryForBand(ScanResult result) {
        // A frequency of exactly 2500 MHz falls into neither band.
        boolean showEntry = use5GHz ?
                result.frequency > 2500:
                result.frequency < 2500;
        if (showEntry) {
            entries.add(new SsidEntry(result.SSID, result.BSSID));
        }
    }

    public int indexOfBssid(String bssid) {
		for (int i = 0; i < entries.size(); i++) {
			if (entries.get(i).bssid.equals(bssid))
				return i;
		}
		// Returns 0, the label entry, when no entry matches; an empty argument also matches the
		// label's empty BSSID.
		return 0;
	}

	public void setUse5GHz(boolean use5GHz) {
		this.use5GHz = use5GHz;
	}

	@Override
	public int getCount() {
		return entries.size();
	}

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	public SsidEntry getEntry(int position) {
		return entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// viewHolder is a single shared field. createView sets it for new rows, and recycled rows
		// restore it from the view tag before it is used.
		if (convertView == null) {
			view = createView();
		} else {
			view = convertView;
			viewHolder = (SsidViewHolder) view.getTag();
		}
		viewHolder.ssidView.setText(entries.get(position).ssid);
		return view;
	}

	private View createView() {
		View view;
		view = inflater.inflate(R.layout.ssid_spinner_item, null);
		viewHolder = new SsidViewHolder();
		viewHolder.ssidView = (TextView) view.findViewById(R.id.ssid_item);
		view.setTag(viewHolder);
		return view;
	}

    public void setFilterMode(int which) {
        filterMode = which;
        populate(this.scanManager.getScanResults(), filterMode);
    }
}
