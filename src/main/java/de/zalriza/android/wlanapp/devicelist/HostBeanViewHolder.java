/*
 * Binds one host entry of a device list to its row views: name, IP, optional MAC, an interface
 * icon and a marker for MACs known to MacVendors. The constructor looks up views and sets up the
 * overflow menu only for view type 0; bind uses those views, so it needs a holder built with type
 * 0. When a non-empty host address is passed, the overflow button opens a popup whose rename item
 * opens that address in a browser. Otherwise the button is INVISIBLE, so it keeps its space in the
 * row.
 */
package de.zalriza.android.wlanapp.devicelist;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.models.NetworkDevice;
import de.zalriza.android.wlanapp.utils.HostBean;
import de.zalriza.fundamentals.util.StringUtils;
import de.zalriza.fundamentals.oui.MacVendors;

import java.util.Locale;

public class HostBeanViewHolder extends RecyclerView.ViewHolder {
	private TextView nameView;
	private TextView interfaceIconView;
	private TextView ipView;
	private TextView macView;
	private ImageView fritzBoxImage;
	private Context context;
	private String boundIp;
	private PopupMenu.OnMenuItemClickListener menuListener;
	private boolean hasAddress;
	private String hostAddress;

	public HostBeanViewHolder(View itemView, int type, String hostAddress) {
		super(itemView);
		if (type == 0) {
			context = itemView.getContext();
			this.hostAddress = hostAddress;
			hasAddress = !StringUtils.isEmpty(hostAddress);

			nameView = (TextView) itemView.findViewById(R.id.host_bean_name);
			interfaceIconView =
					(TextView) itemView.findViewById(R.id.host_bean_interface_type_icon);
			ipView = (TextView) itemView.findViewById(R.id.host_bean_ip);
			macView = (TextView) itemView.findViewById(R.id.host_bean_mac);
			fritzBoxImage =
					(ImageView) itemView.findViewById(R.id.host_bean_is_fritz_box_image);

			View overlow = itemView.findViewById(R.id.host_bean_overflow_menu);
			if (hasAddress) {
				overlow.setVisibility(View.VISIBLE);
				overlow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						createMenu(v)
								.show();
					}
				});
				// Built once per holder and set on every popup created from the overflow button.
				menuListener = createMenuListener();
			} else {
				overlow.setVisibility(View.INVISIBLE);
			}
		}
	}

	private PopupMenu.OnMenuItemClickListener createMenuListener() {
		return new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				switch (item.getItemId()) {
					case R.id.action_rename:
						openWebInterface();
						break;
					default:
						break;
				}
				// Returns false, reporting the click as not consumed, even after the web interface
				// was opened.
				return false;
			}
		};
	}

	private void openWebInterface() {
		if (hasAddress) {
			Intent goToWebsite = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + hostAddress + "?lp=homeNet"));
			context.startActivity(goToWebsite);
		}
	}

	private PopupMenu createMenu(View v) {
		PopupMenu menu = new PopupMenu(context, v);
		menu.inflate(R.menu.menu_overflow_host_bean);
		menu.setOnMenuItemClickListener(menuListener);
		return menu;
	}

	public void bind(HostBean hostBean, NetworkDevice device) {
		nameView.setText(hostBean.getDisplayName());
		ipView.setText(context.getString(R.string.host_bean_ip_label, hostBean.ipAddress));
		boundIp = hostBean.ipAddress;
		// GONE removes the marker's space when the MAC is not known.
		fritzBoxImage.setVisibility(MacVendors.isKnownMac(hostBean.macAddress) ? View.VISIBLE : View.GONE);
		if (StringUtils.isEmpty(hostBean.macAddress)) {
			macView.setVisibility(View.GONE);
		} else {
			macView.setVisibility(View.VISIBLE);
			// Upper-casing with Locale.US keeps the MAC text independent of the device locale.
			macView.setText(context.getString(
					R.string.host_bean_mac_address_label, hostBean.macAddress.toUpperCase(Locale.US)));
		}
		int iconResource = hostBean.getIconResource(device);
		// An icon id of 0 clears the text, so a recycled row does not keep a previous host's icon.
		if (iconResource != 0) {
			interfaceIconView.setText(iconResource);
		} else {
			interfaceIconView.setText("");
		}
	}
}
