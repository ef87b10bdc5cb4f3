/*
 * RecyclerView adapter that shows a growing list of scanned hosts followed by one loading row.
 * Hosts are appended one at a time through addHost. Positions below the host count are host rows
 * (view type 0), and the extra slot after them is the loading row (type 1) until removeLoadingItem
 * drops it. While binding, each host is paired with the NetworkDevice whose MAC, or one of whose
 * sub-device MACs, matches the host's MAC. The host key reaches only holders created after
 * setHostKey is called.
 */
package de.zalriza.android.wlanapp.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.devicelist.HostBeanViewHolder;
import de.zalriza.android.wlanapp.models.NetworkDevice;
import de.zalriza.android.wlanapp.utils.HostBean;

import java.util.ArrayList;
import java.util.List;

public class HostListAdapter extends RecyclerView.Adapter {
	private ArrayList<HostBean> hosts = new ArrayList<HostBean>();
	private String hostKey;
    /**
     * Rows after the hosts: 1 while the loading row shows and 0 after removeLoadingItem;
     * clearHosts resets it to 1.
     */
    private int extraItemCount = 1;
    private List<NetworkDevice> devices = new ArrayList<NetworkDevice>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((HostBeanViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public HostListAdapter(List<NetworkDevice> devices) {
        super();
        // A null list is ignored, so the empty default stays and the device lookup loop always has
        // a list to iterate.
        if (devices != null) {
            this.devices = devices;
        }
    }

    public HostBeanViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        HostBeanViewHolder result;
		switch (viewType) {
			case 0:
				result = createHostViewHolder(parent);
				break;
			case 1:
				result = createLoadingViewHolder(parent);
				break;
			default:
				result = createHostViewHolder(parent);
				break;
		}
		return result;
    }

	private HostBeanViewHolder createHostViewHolder(ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.host_bean_layout, parent, false);
		// The key is fixed at creation time, so a later setHostKey affects only holders created
		// afterwards.
		return new HostBeanViewHolder(view, 0, hostKey);
	}

	private HostBeanViewHolder createLoadingViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_layout, parent, false);
		return new HostBeanViewHolder(view, 1, hostKey);
	}

	public void setHostKey(String hostKey){
		this.hostKey = hostKey;
	}

    public void bindViewHolder(HostBeanViewHolder viewHolder, int position) {
        // Positions past the hosts are loading rows and are not bound.
        if (isHostPosition(position)) {
            HostBean bean = hosts.get(position);
            // The bean's MAC is what gets matched against device MACs here.
            viewHolder.bind(bean, findDeviceByMac(bean.macAddress));
        }
    }


    private NetworkDevice findDeviceByMac(String mac) {
        for (NetworkDevice device : devices) {
            // The first device that matches wins, either by its own MAC (ignoring case) or by a
            // sub-device. When none matches, null is returned and passed to bind as-is.
            if (device.getMacA().equalsIgnoreCase(mac) || device.containsSubDeviceMac(mac)) {
                return device;
            }
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return isHostPosition(position) ? 0 : 1;
	}

    private boolean isHostPosition(int position) {
        return !hosts.isEmpty() && position >= 0 && position < hosts.size();
    }

    @Override
	public int getItemCount() {
		return hosts.size() + extraItemCount;
	}

	public void addHost(HostBean host) {
		hosts.add(host);
        // Only the new last host position is announced, so the loading row below it just shifts
        // down by one.
        notifyItemInserted(hosts.size() - 1);
	}

	public void clearHosts() {
		hosts.clear();
        extraItemCount = 1;
		notifyDataSetChanged();
	}

    public void removeLoadingItem() {
        extraItemCount = 0;
        // The loading row sits directly after the hosts, e.g. at position 3 when there are 3
        // hosts, so that index is the one reported removed.
        notifyItemRemoved(hosts.size());
    }
}
