/*
 * Renders one Wi-Fi scan result as a list row. The row shows the SSID, coloured when it is the
 * connected BSSID, and a signal icon with security and vendor state. It also shows frequency and
 * security text, and either an RSSI history chart with min/max/average or an access-point type
 * label. bind stores the connection info and sub-device list in fields, because findSubDevice,
 * labelFor and levelLabel read them from there. Tapping the row posts a ScanResultEvent with the
 * bound result on the shared bus.
 */
package de.zalriza.android.wlanapp.devicelist;

import android.content.Context;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.events.ScanResultEvent;
import de.zalriza.android.wlanapp.models.NetworkSubDevice;
import de.zalriza.android.wlanapp.models.RssiBunch;
import de.zalriza.android.wlanapp.utils.WifiConnectionManager;
import de.zalriza.android.wlanapp.utils.WifiNetworkInfo;
import de.zalriza.android.wlanapp.utils.WifiUtils;
import de.zalriza.android.wlanapp.utils.WlanUtils;
import de.zalriza.android.wlanapp.views.chart.ChartView;
import de.zalriza.android.wlanapp.views.chart.WifiSignalStrengthView;
import de.zalriza.fundamentals.util.BusProvider;
import de.zalriza.fundamentals.util.StringUtils;
import de.zalriza.fundamentals.oui.MacVendors;

import java.util.List;

public class ScanResultViewHolder extends RecyclerView.ViewHolder {
    private final View rootView;
    private WifiNetworkInfo deviceInfo;


    private WifiSignalStrengthView signalChart;
    private TextView ssidView;
    private TextView detailsView;
    private TextView speedView;
    private TextView apTypeView;
    private ChartView rssiChart;
    private LinearLayout averageContainer;
    private TextView rssiMinView;
    private TextView rssiMaxView;
    private TextView rssiAverageView;
    private TextView knownView;
    private TextView friendlyNameView;

    private List<NetworkSubDevice> subDevices;

    public ScanResultViewHolder(final View itemView) {
        super(itemView);
        rootView = itemView;
        signalChart = (WifiSignalStrengthView) itemView.findViewById(R.id.scan_result_db_chart);
        ssidView = (TextView) itemView.findViewById(R.id.scan_result_ssid);
        detailsView = (TextView) itemView.findViewById(R.id.scan_result_details);
        speedView = (TextView) itemView.findViewById(R.id.scan_result_speed);
        apTypeView = (TextView) itemView.findViewById(R.id.scan_result_ap_type);
        rssiChart = (ChartView) itemView.findViewById(R.id.scan_result_rssi_chart);
        averageContainer = (LinearLayout) itemView.findViewById(R.id.scan_result_average_container);
        rssiMinView = (TextView) itemView.findViewById(R.id.scan_result_rssi_min);
        rssiMaxView = (TextView) itemView.findViewById(R.id.scan_result_rssi_max);
        rssiAverageView = (TextView) itemView.findViewById(R.id.scan_result_rssi_average);
        knownView = (TextView) itemView.findViewById(R.id.scan_result_known);
        friendlyNameView = (TextView) itemView.findViewById(R.id.scan_result_friendly_name);
    }

    public void bind(
            final ScanResult result, final RssiBunch rssiBunch, WifiNetworkInfo deviceInfo,
            List<NetworkSubDevice> subDevices) {
        // These must be set before the helper calls below, which read the fields rather than
        // bind's parameters.
        this.deviceInfo = deviceInfo;
        this.subDevices = subDevices;

        // A fresh listener is set on every bind, so a recycled row posts its current result and
        // not the one it was first bound to.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BusProvider.getBus().post(new ScanResultEvent(result));
            }
        });

        ssidView.setText(result.SSID);
        ssidView.setTextColor(colorFor(ssidView.getContext(), result));

        signalChart.setLevel(result.level);
        signalChart.setNetworkSecureState(WifiUtils.getSecurityLevel(result.capabilities));
        signalChart.setIsFritzBox(MacVendors.isKnownMac(result.BSSID));

        detailsView.setText(channelDetails(detailsView.getContext(), result));

        boolean known = WifiConnectionManager.getInstance(knownView.getContext()).isConfigured(result);
        knownView.setVisibility(known ? View.VISIBLE : View.GONE);
        // Hidden first so a recycled row never keeps an earlier name; it is shown again only for a
        // configured network with a matching sub-device.
        friendlyNameView.setVisibility(View.GONE);
        if (known) {
            NetworkSubDevice subDevice = findSubDevice(result);
            if (subDevice != null) {
                friendlyNameView.setText(WlanUtils.getDeviceName(subDevice));
                friendlyNameView.setVisibility(View.VISIBLE);
            }
        }

        // With RSSI history, the chart and min/max/average views replace the type label; without
        // it, the label shows and the chart views are GONE. The speed text is set in both
        // branches.
        if (rssiBunch != null) {
            rssiChart.setRssiBunch(rssiBunch);
            speedView.setText(levelLabel(result));
            rssiMaxView.setText(String.valueOf(rssiBunch.mMaxRssi));
            rssiMinView.setText(String.valueOf(rssiBunch.mMinRssi));
            rssiAverageView.setText(String.valueOf(rssiBunch.getRssiAverage()));

            rssiChart.setVisibility(View.VISIBLE);
            averageContainer.setVisibility(View.VISIBLE);
            apTypeView.setVisibility(View.GONE);
        } else {
            apTypeView.setVisibility(View.VISIBLE);
            apTypeView.setText(labelFor(apTypeView.getContext(), result));
            speedView.setText(levelLabel(result));
            rssiChart.setVisibility(View.GONE);
            averageContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Linear search for the first sub-device whose getMacA value equals the BSSID ignoring case;
     * null when the list is null, empty or has no match.
     */
    private NetworkSubDevice findSubDevice(ScanResult result) {
        if (subDevices != null) {
            for (NetworkSubDevice subDevice : subDevices) {
                if (subDevice.getMacA() != null && subDevice.getMacA().equalsIgnoreCase(result.BSSID)) {
                    return subDevice;
                }
            }
        }
        return null;
    }

    /**
     * The primary colour is used only when the connected BSSID equals this result's BSSID exactly,
     * case included; null connection info or a null BSSID gives black.
     */
    private int colorFor(Context context, ScanResult result) {
        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = manager.getConnectionInfo();
        int releaseColor;
        if (wifiInfo != null) {
            String currentNetwork = wifiInfo.getBSSID();
            if (currentNetwork != null && currentNetwork.equals(result.BSSID)) {
                releaseColor = context.getResources().getColor(R.color.primary);
            } else {
                releaseColor = Color.BLACK;
            }
        } else {
            releaseColor = Color.BLACK;
        }
        return releaseColor;
    }

    /**
     * When no suffix is found and the BSSID is a guest MAC (see MacVendors.isGuestMac), the guest
     * suffix is used. Otherwise the empty suffix is returned as is.
     */
    private String labelFor(Context context, ScanResult result) {
        String suffix = WlanUtils.getDeviceSuffix(context, result, subDevices);
        if (StringUtils.isEmpty(suffix) && MacVendors.isGuestMac(result.BSSID)) {
            suffix = context.getString(R.string.guest_suffix);
        }
        return suffix;
    }

    /**
     * For the connected network (BSSID match ignoring case) the quality text from deviceInfo is
     * used; for any other result, or null deviceInfo, the scan level is formatted instead.
     */
    private String levelLabel(ScanResult result) {
        String signalQuality = (deviceInfo != null && deviceInfo.bssid != null && deviceInfo.bssid.equalsIgnoreCase(result.BSSID)) ?
                deviceInfo.signalQuality :
                WlanUtils.formatSignalStrength(result.level);
        return signalQuality;
    }

    /**
     * The channel string has the formatted frequency filled in, then " - " and the security label
     * are appended.
     */
    private String channelDetails(Context context, ScanResult result) {
        String freqency = WifiUtils.formatFrequency(context.getResources(), result.frequency);
        String security = securityLabel(context, result);
        return context.getString(R.string.channel_number, freqency) + " - " + security;
    }

    /**
     * An empty description from describeSecurity is shown as an open network.
     */
    private String securityLabel(Context context, ScanResult result) {
        String capabilities = result.capabilities;
        String networkSecurityType = WifiUtils.describeSecurity(capabilities);
        return StringUtils.isEmpty(networkSecurityType) ? context.getString(R.string.open_network) :
                networkSecurityType;
    }
}
