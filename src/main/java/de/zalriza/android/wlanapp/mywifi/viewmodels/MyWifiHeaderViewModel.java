/*
 * Holds the header row's state for the current Wi-Fi connection and feeds it to data binding and
 * to the signal chart through static binding adapters. update(WifiNetworkInfo) is the main entry:
 * it compares the stored MAC with the new BSSID to set connectionQuality, refreshes signal,
 * vendor, security and current device, and then notifies every bound property. updateDevices
 * supplies the known network devices and scan results; from them it finds the device and gateway
 * matching the connection and rebuilds the MAC-to-SSID map, which is also posted on the event bus.
 * Only some fields are written to a Parcel, so a restored instance lacks info, boxInfo, title and
 * the device data.
 */
package de.zalriza.android.wlanapp.mywifi.viewmodels;

import android.databinding.BaseObservable;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import de.zalriza.android.tr064.JasonBoxinfo;
import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.events.DeviceSsidMapEvent;
import de.zalriza.android.wlanapp.models.NetworkDevice;
import de.zalriza.android.wlanapp.utils.WifiNetworkInfo;
import de.zalriza.android.wlanapp.utils.WifiUtils;
import de.zalriza.android.wlanapp.utils.WlanUtils;
import de.zalriza.android.wlanapp.views.chart.ChartView;
import de.zalriza.android.wlanapp.views.chart.WifiSignalStrengthView;
import de.zalriza.fundamentals.util.BusProvider;
import de.zalriza.fundamentals.util.DeviceIcons;
import de.zalriza.fundamentals.util.StringUtils;
import de.zalriza.fundamentals.oui.MacVendors;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyWifiHeaderViewModel extends BaseObservable implements Parcelable {

    /**
     * The BSSID seen at the last update; null after a disconnect, which is how a later update
     * recognizes a new connection.
     */
    private String mac;

    private boolean selected;

    private String title;
    private int visibility;
    private int iconRes;
    /**
     * Holds -200 until the first update copies the connection's RSSI.
     */
    private int signalLevel = -200;
    // 0: unchanged, 1: roamed to another access point, 2: connection lost, 3: newly connected
    private int connectionQuality = 0;
    private WifiNetworkInfo info;
    private JasonBoxinfo boxInfo;
    private WifiSignalStrengthView.SecureState securityState;
    private boolean isFritzBox;

    private NetworkDevice currentDevice;
    private NetworkDevice gatewayDevice;
    /**
     * Keyed by each device's MAC A; each list holds at most two SSIDs, the lower-frequency one
     * first.
     */
    private final Map<String, List<String>> ssidsByMac = new HashMap<>();

    private boolean expanded = false;

    private List<NetworkDevice> networkDevices;

    /**
     * The static methods take the target view first and forward a single value to it, as data
     * binding adapters.
     */
    public static void setChartEnabled(ChartView chartView, boolean enabled) {
        chartView.setEnabled(enabled);
    }

    public static void addRssi(ChartView chartView, int rssi) {
        chartView.addRssi(rssi);
    }

    public static void addChannelMark(ChartView chartView, int channel) {
        chartView.addChannelMark(channel);
    }

    public static void setSignalLevel(WifiSignalStrengthView view, int signalLevel) {
        view.setLevel(signalLevel);
    }

    public static void setSecureState(WifiSignalStrengthView view, WifiSignalStrengthView.SecureState secureState) {
        view.setNetworkSecureState(secureState);
    }

    public static void setFritzBox(WifiSignalStrengthView view, boolean fritzBox) {
        view.setIsFritzBox(fritzBox);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side alone would
     * shift every later value.
     */
    protected MyWifiHeaderViewModel(Parcel in) {
        mac = in.readString();
        selected = in.readByte() != 0;
        visibility = in.readInt();
        iconRes = in.readInt();
        signalLevel = in.readInt();
        securityState = (WifiSignalStrengthView.SecureState) in.readSerializable();
        isFritzBox = in.readByte() != 0;
        int qualityId = in.readInt();
        // Any unknown stored id falls into the default branch and becomes 0, so the field only
        // ever holds 0 to 3.
        switch (qualityId) {
            default:
            case 0:
                connectionQuality = 0;
                break;
            case 1:
                connectionQuality = 1;
                break;
            case 2:
                connectionQuality = 2;
                break;
            case 3:
                connectionQuality = 3;
                break;
        }
    }

    /**
     * The row starts hidden, and the starting BSSID becomes the baseline for the first
     * computeConnectionQuality.
     */
    public MyWifiHeaderViewModel(WifiNetworkInfo info) {
        this.info = info;

        mac = this.info.bssid;
        visibility = View.GONE;
    }

    public boolean isOnline() {
        return info.connected;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getConnectionQuality() {
        return connectionQuality;
    }

    public int getBoxIconRes() {
        if (boxInfo != null && boxInfo.getHw() != null) {
            return DeviceIcons.getIcon(boxInfo.getHw());
        }
        // Without box hardware info, the unknown-device icon is used only when connected to a
        // gateway whose MAC is not known; otherwise the box icon is the default.
        return !info.hasKnownGatewayMac() && info.connected ? R.string.icon_unknown_wlan_device : R.string.icon_fritz_box;
    }

    public int getSignalLevel() {
        return signalLevel;
    }

    public WifiSignalStrengthView.SecureState getSecurityState() {
        return securityState;
    }

    public boolean isFritzBox() {
        return isFritzBox;
    }

    /**
     * Result is recomputed on each call and cached in iconRes only so that it can be parceled.
     * With no current device, a connected device whose name is exactly empty gets the unknown
     * icon. Otherwise the hardware id wins, then the last word of a real model name.
     */
    public int getIconRes() {
        if (currentDevice == null) {
            if (info != null && info.connectedDevice != null && StringUtils.areEqual(info.connectedDevice.mName, "")) {
                iconRes = R.string.icon_unknown_wlan_device;
            } else {
                iconRes = R.string.icon_fritz_box;
            }
        } else if (currentDevice.mHardwareId != null) {
            iconRes = DeviceIcons.getIcon(currentDevice.mHardwareId);
        } else if (currentDevice.mModelName != null && !StringUtils.areEqual(currentDevice.mModelName, "unknown_device_model")) {
            iconRes = DeviceIcons.getIconForLastWord(currentDevice.mModelName);
        } else {
            iconRes = R.string.icon_unknown_wlan_device;
        }
        return iconRes;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        notifyPropertyChanged(54);
    }

    public int getDeviceIconRes() {
        return R.string.icon_device;
    }

    public int getBoxVisibility() {
        // getDeviceRoles and getVisibility use this same test: connected, with non-empty roles,
        // and the connected device is not a known gateway.
        return info.connected && !isDeviceRolesEmpty() && !isConnectedToGateway() ? View.VISIBLE : View.GONE;
    }

    public String getSsid() {
        return info.connected ? info.ssid : "";
    }

    public String getSummary() {
        return info.connected ? info.getSummary() : "";
    }

    public String getSecurityType() {
        return info.connected ? info.securityType : "";
    }

    public String getBandLabel() {
        return info.connected ? info.bandLabel : "";
    }

    public String getDeviceRoles() {
        return info.connected && !isDeviceRolesEmpty() && !isConnectedToGateway() ? info.getDeviceRoles() : "";
    }

    public int getVisibility() {
        return info.connected && !isDeviceRolesEmpty() && !isConnectedToGateway() ? View.VISIBLE : View.GONE;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean hasMultipleDevices() {
        return networkDevices != null && networkDevices.size() > 1;
    }

    public boolean isGatewayVisible() {
        // The gateway entry is hidden while the header is selected, and whenever there is no
        // gateway address.
        return info.connected && !selected && !StringUtils.isEmpty(info.gatewayAddress);
    }

    public String getInfoText() {
        return info.connected ? WlanUtils.getDeviceName(info.connectedDevice) : "";
    }

    public void update(WifiNetworkInfo info) {
        this.info = info;
        // Every update clears the selection, so a selected state never outlives a connection
        // change.
        selected = false;
        if (this.info.connected) {
            // The quality has to be computed before mac is overwritten, since it compares against
            // the previous BSSID.
            connectionQuality = computeConnectionQuality(mac, this.info);
            boolean hasRoamed = mac != this.info.bssid;
            if (hasRoamed && !isDeviceRolesEmpty()) {
                notifyMacChanged(mac);
            }

            mac = this.info.bssid;
        } else {
            // On disconnect, quality is 2 only if a BSSID was stored, meaning a connection was
            // lost; repeated disconnected updates give 0.
            connectionQuality = StringUtils.isEmpty(mac) ? 0 : 2;
            mac = null;
        }
        signalLevel = this.info.rssi;
        // Runs after mac is updated, so it checks the new BSSID, or null after a disconnect.
        isFritzBox = MacVendors.isKnownMac(mac);
        securityState = WifiUtils.getSecurityLevel(this.info.securityType);
        currentDevice = findCurrentDevice();

        // 0 notifies all properties
        notifyPropertyChanged(0);
    }

    /**
     * Example: stored empty gives 3 (newly connected); stored "aa:..", new "AA:.." gives 0 because
     * case is ignored; any other BSSID gives 1 (roamed).
     */
    private int computeConnectionQuality(String storedMac, WifiNetworkInfo newInfo1) {
        return StringUtils.isEmpty(storedMac) ? 3 : !storedMac.equalsIgnoreCase(newInfo1.bssid) ? 1 : 0;
    }

    /**
     * Nothing is notified when no MAC was stored before.
     */
    private void notifyMacChanged(String storedMac) {
        if (!StringUtils.isEmpty(storedMac)) {
            notifyPropertyChanged(59);
            notifyPropertyChanged(60);
        }
    }

    public void setBoxInfo(JasonBoxinfo boxInfo) {
        this.boxInfo = boxInfo;
        notifyPropertyChanged(38);
        notifyPropertyChanged(88);
    }

    private boolean isDeviceRolesEmpty() {
        return StringUtils.isEmpty(info.getDeviceRoles());
    }

    /**
     * True when some gateway in the device list has the connected device's MAC A among its MACs;
     * it stays false until updateDevices has supplied a list.
     */
    private boolean isConnectedToGateway() {
        if (info.connectedDevice != null && networkDevices != null) {
            for (NetworkDevice device : networkDevices) {
                if (device.isGateway() && Arrays.asList(device.getMacList()).contains(info.connectedDevice.getNetworkDeviceMacA())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Current and gateway devices are recomputed here and in update, because each can change when
     * either the device list or the connection changes.
     */
    public void updateDevices(List<NetworkDevice> devices, List<ScanResult> scanResults) {
        this.networkDevices = devices;
        currentDevice = findCurrentDevice();
        gatewayDevice = findGatewayDevice();
        mapSsidsByMac(scanResults);

        BusProvider.getBus().post(new DeviceSsidMapEvent(ssidsByMac));

        notifyPropertyChanged(19);
        notifyPropertyChanged(7);
        notifyPropertyChanged(29);
    }

    public List<NetworkDevice> getNetworkDevices() {
        return networkDevices;
    }

    /**
     * Unlike findGatewayDevice, returns null when info is null or when no device matches the
     * BSSID.
     */
    private NetworkDevice findCurrentDevice() {
        // the device whose MAC list contains the connected BSSID
        NetworkDevice device = null;
        if (networkDevices != null && !networkDevices.isEmpty() && info != null) {
            for (NetworkDevice networkDevice : networkDevices) {
                for (String macA : networkDevice.getMacList()) {
                    if (info.bssid.equalsIgnoreCase(macA)) {
                        return networkDevice;
                    }
                }
            }
        }
        return device;
    }

    private NetworkDevice findGatewayDevice() {
        if (networkDevices != null && !networkDevices.isEmpty()) {
            for (NetworkDevice device : networkDevices) {
                if (device.isGateway()) {
                    return device;
                }
            }
        }
        return null;
    }

    /**
     * The map is cleared only when there are devices, so an empty or null list leaves the previous
     * mapping in place. Each device gets an entry, possibly an empty list, even without matching
     * scan results.
     */
    private void mapSsidsByMac(List<ScanResult> extraScanResults) {
        if (networkDevices != null && !networkDevices.isEmpty()) {
            ssidsByMac.clear();

            for (NetworkDevice networkDevice : networkDevices) {
                List<String> ssids = new ArrayList<>();
                ssidsByMac.put(networkDevice.getMacA(), ssids);

                List<ScanResult> matchingScanResults = findScanResultsForDevice(networkDevice, extraScanResults);
                if (matchingScanResults.size() > 1) {
                    // sort by newest results
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        Collections.sort(matchingScanResults, new Comparator<ScanResult>() {
                            @Override
                            public int compare(ScanResult scanResult, ScanResult t1) {
                                return compareTimestamps(scanResult, t1);
                            }

                            public int compareTimestamps(ScanResult lhs, ScanResult rhs) {
                                return rhs.timestamp > lhs.timestamp ? 1 : rhs.timestamp < lhs.timestamp ? -1 : 0;
                            }
                        });
                    }
                    // The size check above guarantees at least two results. Only the first two
                    // after sorting are considered; below JELLY_BEAN_MR1 that is scan order.
                    List<ScanResult> top2Results = matchingScanResults.subList(0, 2);
                    // Two results on one frequency give a single SSID, taken from the newer
                    // timestamp.
                    if (top2Results.get(0).frequency == top2Results.get(1).frequency) {
                        ssids.add(top2Results.get(0).timestamp > top2Results.get(1).timestamp ? top2Results.get(0).SSID : top2Results.get(1).SSID);
                    } else {
                        // Add lower first
                        if (top2Results.get(0).frequency > top2Results.get(1).frequency) {
                            // Swapping in the sublist view reorders the backing list too; for
                            // example 5180 and 2437 become 2437 then 5180, so the 2.4 GHz SSID is
                            // added first.
                            Collections.swap(top2Results, 0, 1);
                        }
                        ssids.add(top2Results.get(0).SSID);
                        ssids.add(top2Results.get(1).SSID);
                    }
                } else if (matchingScanResults.size() == 1) {
                    ssids.add(matchingScanResults.get(0).SSID);
                }
            }
        }
    }

    /**
     * A result matches when its BSSID belongs to one of the device's sub-devices and
     * MacVendors.isGuestMac is false for it.
     */
    private List<ScanResult> findScanResultsForDevice(NetworkDevice device, List<ScanResult> extraScanResults) {
        List<ScanResult> matchingResults = new ArrayList<>();

        for (ScanResult scanResult : extraScanResults) {
            if (device.containsSubDeviceMac(scanResult.BSSID) && !MacVendors.isGuestMac(scanResult.BSSID)) {
                matchingResults.add(scanResult);
            }
        }
        return matchingResults;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mac);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeInt(visibility);
        dest.writeInt(iconRes);
        dest.writeInt(signalLevel);
        dest.writeSerializable(securityState);
        dest.writeByte((byte) (isFritzBox ? 1 : 0));
        dest.writeInt(connectionQuality);
    }

    public static final Creator<MyWifiHeaderViewModel> CREATOR = new Creator<MyWifiHeaderViewModel>() {
        @Override
        public MyWifiHeaderViewModel createFromParcel(Parcel in) {
            return new MyWifiHeaderViewModel(in);
        }

        @Override
        public MyWifiHeaderViewModel[] newArray(int size) {
            return new MyWifiHeaderViewModel[size];
        }
    };

    public NetworkDevice getCurrentDevice() {
        return currentDevice;
    }

    public NetworkDevice getGatewayDevice() {
        return gatewayDevice;
    }

    public Map<String, List<String>> getSsidsByMac() {
        return ssidsByMac;
    }

    public JasonBoxinfo getBoxInfo() {
        return boxInfo;
    }

    // What list_item_my_wifi_header shows beyond the getters above

    public int getStatusIconVisibility() {
        return isOnline() ? View.VISIBLE : View.GONE;
    }

    public int getStrengthVisibility() {
        return isOnline() ? View.VISIBLE : View.GONE;
    }

    public String getStrengthValue() {
        return String.valueOf(signalLevel);
    }

    public String getDeviceName() {
        // A matched device's friendly name wins; otherwise the name of the connected device is
        // used, or "" when offline.
        return currentDevice != null ? currentDevice.getFriendlyNameIfAvailable() : getInfoText();
    }
}
