/*
 * Holds a snapshot of the current Wi-Fi connection in public fields: addresses from DHCP, the SSID
 * and BSSID, link speed, signal, security, band, and the known device behind the BSSID. update
 * refills the snapshot from WifiManager and ConnectivityManager. It matches the connected BSSID
 * against the latest scan list to get security and band. Device lookups for a BSSID are cached in
 * memory. The helper methods derive the band, guest and repeater roles, and display strings from
 * the fields set there.
 */
package de.zalriza.android.wlanapp.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.database.WlanDataAccess;
import de.zalriza.android.wlanapp.models.NetworkDevice;
import de.zalriza.android.wlanapp.models.NetworkSubDevice;
import de.zalriza.fundamentals.logger.Logger;
import de.zalriza.fundamentals.util.StringUtils;
import de.zalriza.fundamentals.util.SystemUtils;
import de.zalriza.fundamentals.oui.MacVendors;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WifiNetworkInfo {
    public boolean connected;
    public NetworkSubDevice connectedDevice;
    public String ssid = "";
    public String bssid = "";
    public String linkSpeed;
    public int rssi;
    public String signalQuality;
    public String netmask;
    public String gatewayAddress;
    public String serverAddress;
    public String dnsAddress;
    public String securityType;
    public String bandLabel;
    /**
     * Starts at 2000 and is only overwritten by values above 2000. Until a real frequency is seen,
     * the band checks below treat the network as 2.4 GHz.
     */
    public int frequency = 2000;
    private final Context context;
    private final ConnectivityManager connectivityManager;
    private boolean guestNetwork;
    private List<ScanResult> scanResultList;
    private WifiManager wifiManager;
    /**
     * Memoises database lookups per BSSID, but only for devices whose name is not the default
     * name. Default-named devices are looked up again on each update.
     */
    private Map<String, NetworkSubDevice> devicesByBssid = new HashMap<>();

    WifiNetworkInfo() {
        context = null;
        connectivityManager = null;
    }

    public WifiNetworkInfo(final Context appContext) {
        context = appContext;
        wifiManager = (WifiManager) appContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) appContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static boolean isValidSsid(final String ssid) {
        // Rejects empty values and the placeholder texts "0x" and "<unknown ssid>", which can
        // appear in place of a real SSID.
        return !StringUtils.isEmpty(ssid) && !ssid.equals("0x") && !ssid.equals("<unknown ssid>");
    }

    public static boolean isValidBssid(final String bssid) {
        return !StringUtils.isEmpty(bssid) && !bssid.equals("00:00:00:00:00:00");
    }

    public void refresh() {
        // Passing null keeps the previously stored scan list for matching.
        update(null);
    }

    public void update(final List<ScanResult> scanResults) {
        NetworkInfo networkInfo = null;
        // Recreates the WifiManager when it is missing. If that still fails, the method returns
        // and every field keeps its earlier value.
        if (wifiManager == null) {
            wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null) {
                return;
            }
        }

        WifiInfo wifiInfo = null;
        try {
            wifiInfo = wifiManager.getConnectionInfo();
        }
        catch (RuntimeException ignored) {
        }
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();

        if (dhcpInfo != null) {
            netmask = WifiUtils.ipv4ToString(dhcpInfo.netmask);
            gatewayAddress = WifiUtils.ipv4ToString(dhcpInfo.gateway);
            serverAddress = WifiUtils.ipv4ToString(dhcpInfo.serverAddress);
            dnsAddress = WifiUtils.ipv4ToString(dhcpInfo.dns1);
        }
        else {
            Logger.logError("WIFI", "dhcpInfo is null!");
            netmask = "";
            gatewayAddress = "";
            serverAddress = "";
            dnsAddress = "";
        }

        if (wifiInfo != null) {
            ssid = WifiUtils.stripQuotes(wifiInfo.getSSID());
            bssid = getBssid(wifiInfo);
            // With an empty BSSID, the device and guest flags are reset instead of being kept from
            // an earlier network.
            if (!StringUtils.isEmpty(bssid)) {
                connectedDevice = devicesByBssid.get(bssid);
                if (connectedDevice == null) {
                    connectedDevice = WlanDataAccess.getSubDeviceByMac(bssid);
                    if (connectedDevice != null && !NetworkDevice.getDefaultDeviceName().equals(WlanUtils.getDeviceName(connectedDevice))) {
                        devicesByBssid.put(bssid, connectedDevice);
                    }
                }
                guestNetwork = MacVendors.isGuestMac(bssid);
            } else {
                connectedDevice = null;
                guestNetwork = false;
            }

            linkSpeed = wifiInfo.getLinkSpeed() + " " + context.getString(R.string.mbits);
            rssi = wifiInfo.getRssi();
            signalQuality = WlanUtils.formatSignalStrength(rssi);

            updateScanDetails(scanResults);
            // On Lollipop and newer, the connection's own frequency replaces the value from the
            // scan list, but only when it is above 2000.
            if (SystemUtils.isLollipopOrNewer() && getFrequency(wifiInfo) > 2000) {
                frequency = getFrequency(wifiInfo);
                bandLabel = WifiUtils.formatFrequency(context.getResources(), frequency);
            }

            try {
                networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            }
            catch (NullPointerException e) {
                Logger.logError("WIFI", "getNetworkInfo", e);
            }
            // The connection counts as connected only if ConnectivityManager returned Wi-Fi info,
            // the SSID and BSSID are valid, and bandLabel has been set by a scan match or a
            // frequency reading. Without one of these, connected is false.
            connected = (networkInfo != null) && isValidSsid(ssid) && isValidBssid(bssid) && bandLabel != null;
        }
        else {
            Logger.logError("WIFI", "wifiInfo is null!");
            connected = false;
            ssid = "";
            bssid = "";
            linkSpeed = "";
            rssi = 0;
            signalQuality = "";
            connectedDevice = null;
            guestNetwork = false;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private int getFrequency(final WifiInfo wifiInfo) {
        return wifiInfo.getFrequency();
    }

    public String getBandLabel() {
        // 2500 MHz separates the bands: 2412 gives "2.4 GHz" and 5180 gives "5 GHz".
        return (frequency <= 2500) ? "2.4 GHz" : "5 GHz";
    }

    public boolean isGuest() {
        // Evaluated as (device present and a guest device) or the BSSID is a guest MAC.
        return connectedDevice != null && connectedDevice.isGuestWifi() || guestNetwork;
    }

    private boolean isRepeaterDevice() {
        // A known device counts as a repeater if it is flagged as one or is not the gateway.
        return connectedDevice != null && (connectedDevice.isRepeater() || !connectedDevice.isGateway());
    }

    public boolean is5Ghz() {
        return frequency > 2500;
    }

    public boolean hasKnownGatewayMac() {
        return connectedDevice != null && MacVendors.isKnownMac(connectedDevice.getGatewayMacA());
    }

    public String getSummary() {
        return signalQuality + ", " + linkSpeed;
    }

    private String getBssid(final WifiInfo info) {
        String bssid = info.getBSSID();
        // Upper-cased, so it matches the keys in devicesByBssid and the database lookup regardless
        // of case.
        return bssid == null ? "" : bssid.toUpperCase(Locale.US);
    }

    private void updateScanDetails(final List<ScanResult> scanResults) {
        if (bssid == null) {
            return;
        }

        if (scanResults != null) {
            scanResultList = scanResults;
        }

        if (scanResultList == null) {
            return;
        }

        // Only the first scan result whose BSSID matches, ignoring case, is used. Without a match,
        // securityType and bandLabel keep their earlier values.
        for (ScanResult result : scanResultList) {
            if (bssid.equalsIgnoreCase(result.BSSID)) {
                NumberFormat.getInstance().setMaximumFractionDigits(3);

                String withCapabilities = WifiUtils.describeSecurity(result.capabilities);
                securityType = StringUtils.isEmpty(withCapabilities) ? context.getString(R.string.open_network) : withCapabilities;
                bandLabel = WifiUtils.formatFrequency(context.getResources(), result.frequency);

                if (result.frequency > 2000) {
                    frequency = result.frequency;
                }
                break;
            }
        }
    }

    public boolean hasGateway() {
        return !"0.0.0.0".equalsIgnoreCase(gatewayAddress);
    }

    public String getDeviceRoles() {
        StringBuilder builder = new StringBuilder();

        // When both roles apply, the output is the repeater text, a comma, then the guest text. If
        // neither applies, it is an empty string.
        if (isRepeaterDevice()) {
            builder.append(context.getString(R.string.repeater));
        }

        if (isGuest()) {
            if (isRepeaterDevice()) {
                builder.append(", ");
            }
            builder.append(context.getString(R.string.guest_wifi));
        }
        return builder.toString();
    }
}
