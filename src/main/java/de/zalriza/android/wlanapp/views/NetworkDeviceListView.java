package de.zalriza.android.wlanapp.views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.zalriza.android.tr064.JasonBoxinfo;
import de.zalriza.android.wlanapp.models.NetworkDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The gateway and the other devices of the home network (repeaters, mesh) in the My Wi-Fi header,
 * one row each: name, IP address and the SSIDs seen from it; the gateway comes first with the
 * firmware of its box info, the device the phone is connected to is bold.
 */
public class NetworkDeviceListView extends LinearLayout {

    private List<NetworkDevice> devices = new ArrayList<>();
    private NetworkDevice gateway;
    private NetworkDevice connectedDevice;
    private Map<String, List<String>> ssidsByMac = Collections.emptyMap();
    private JasonBoxinfo jasonBoxInfo;

    public NetworkDeviceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setDevices(List<NetworkDevice> devices) {
        this.devices = devices != null ? devices : new ArrayList<NetworkDevice>();
        update();
    }

    public void setGateway(NetworkDevice gateway) {
        this.gateway = gateway;
        update();
    }

    public void setConnectedDevice(NetworkDevice connectedDevice) {
        this.connectedDevice = connectedDevice;
        update();
    }

    public void setDeviceSSIDMap(Map<String, List<String>> ssidsByMac) {
        this.ssidsByMac = ssidsByMac != null ? ssidsByMac : Collections.<String, List<String>>emptyMap();
        update();
    }

    public void setJasonBoxInfo(JasonBoxinfo jasonBoxInfo) {
        this.jasonBoxInfo = jasonBoxInfo;
        update();
    }

    private void update() {
        removeAllViews();
        List<NetworkDevice> rows = new ArrayList<>();
        if (gateway != null) {
            rows.add(gateway);
        }
        for (NetworkDevice device : devices) {
            // the phone's own entry (a snapshot) has its own row in the list below the header
            if (device != gateway && !device.hasClientDeviceInfo()) {
                rows.add(device);
            }
        }
        for (NetworkDevice device : rows) {
            StringBuilder text = new StringBuilder(device.getFriendlyNameIfAvailable()).append("  ").append(device.getIp());
            if (device == gateway && jasonBoxInfo != null && jasonBoxInfo.getVersion() != null) {
                text.append("  ").append(jasonBoxInfo.getVersion());
            }
            List<String> ssids = ssidsByMac.get(device.getMacA());
            if (ssids != null && !ssids.isEmpty()) {
                text.append("  ").append(TextUtils.join(", ", ssids));
            }
            TextView row = new TextView(getContext());
            row.setText(text);
            row.setTypeface(null, device == connectedDevice ? Typeface.BOLD : Typeface.NORMAL);
            addView(row);
        }
    }
}
