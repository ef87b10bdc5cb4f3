/*
 * Builds a plain-text diagnostic report about the phone's Wi‑Fi situation in the background and
 * returns it as the task result. buildReport appends sections in a fixed order through
 * ReportBuilder into one StringBuilder: header, current Wi‑Fi or a disconnected status, phone
 * details, router details when boxInfo is given, a topology from the stored device database, the
 * stored connection history and the current scan results. Fields carry state between steps:
 * allDevices is loaded first for naming history entries, and subDevices and guestWifiFound are
 * filled by the topology step and read by later steps, so the order matters.
 */
package de.zalriza.android.wlanapp.arp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;

import de.zalriza.android.tr064.JasonBoxinfo;
import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.database.WlanDataAccess;
import de.zalriza.android.wlanapp.models.ConnectionHistoryEntry;
import de.zalriza.android.wlanapp.models.NetworkDevice;
import de.zalriza.android.wlanapp.models.NetworkSubDevice;
import de.zalriza.android.wlanapp.utils.ReportBuilder;
import de.zalriza.android.wlanapp.utils.WifiConnectionManager;
import de.zalriza.android.wlanapp.utils.WifiNetworkInfo;
import de.zalriza.android.wlanapp.utils.WifiSnapshot;
import de.zalriza.android.wlanapp.utils.WifiUtils;
import de.zalriza.android.wlanapp.utils.WlanUtils;
import de.zalriza.fundamentals.util.StringUtils;

import java.util.List;

public class WifiReportTask extends AsyncTask<Void, Void, String> {

    private final Context context;
    private final JasonBoxinfo boxInfo;
    /**
     * Wi‑Fi and phone details are fetched when the task is constructed, not when doInBackground
     * runs.
     */
    private final WifiNetworkInfo wifiDetails;
    private final WifiSnapshot deviceDetails;
    private final ConnectivityManager connectivityManager;
    private final WifiManager wifiManager;
    /**
     * Loaded at the start of buildReport; findDeviceName searches it to name the access point of
     * each history entry.
     */
    private List<NetworkDevice> allDevices;
    /**
     * Sub-devices under the connected gateway; stays null unless the topology step finds both the
     * connected sub-device and its gateway, and scan results then get no device suffix.
     */
    private List<NetworkSubDevice> subDevices;
    /**
     * Reset at the start of the topology step and set by any drawn guest sub-device; when set, a
     * guest Wi‑Fi note follows the repeaters.
     */
    private boolean guestWifiFound;
    private String gatewayMac;

    public WifiReportTask(Context context, JasonBoxinfo boxInfo) {
        this.context = context;
        this.boxInfo = boxInfo;
        this.deviceDetails = new WifiSnapshot(this.context);
        this.wifiDetails = WifiConnectionManager.getInstance(this.context).getNetworkInfo();
        this.connectivityManager = (ConnectivityManager) this.context.getApplicationContext()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        this.wifiManager = (WifiManager) this.context.getSystemService(android.content.Context.WIFI_SERVICE);
    }

    @Override
    protected String doInBackground(Void... params) {
        Thread.currentThread().setName("AsyncTask: " + getClass().getSimpleName());

        return buildReport();
    }

    private String buildReport() {
        ReportBuilder reportBuilder = new ReportBuilder(context.getResources());
        StringBuilder stringBuilder = new StringBuilder();

        // Must be loaded before appendConnectionHistory, which looks devices up in it.
        allDevices = WlanDataAccess.getAllDevices();

        stringBuilder.append(context.getString(R.string.email_head));
        stringBuilder.append("\n\n");

        reportBuilder.appendHeaderInfo(stringBuilder, context);

        // !!!!!!!!!!!NETWORK!!!!!!!!!!!

        reportBuilder.appendSectionTitle(stringBuilder, R.string.my_wifi);
        // Both branches add the phone details title, but the phone's IP is listed only while Wi‑Fi
        // is connected; MAC, Android version and model follow in either case.
        if (isWifiConnected()) {
            appendWifiSection(reportBuilder, stringBuilder);
            reportBuilder.appendSectionTitle(stringBuilder, R.string.phoneDetails);
            reportBuilder.appendKeyValue(stringBuilder, R.string.ip_tag, deviceDetails.ipAddress);
        } else {
            reportBuilder.appendKeyValue(stringBuilder, R.string.status_static, R.string.net_disconnected);
            reportBuilder.appendSectionTitle(stringBuilder, R.string.phoneDetails);
        }

        //!!!!!!!!!!!PHONE INFO!!!!!!!!!!!

        appendDeviceSection(reportBuilder, stringBuilder);

        //!!!!!!!!!!!BOX INFO!!!!!!!!!!!

        if(boxInfo != null){
            appendBoxSection(reportBuilder, stringBuilder);
        }

        //!!!!!!!!!!!NETWORK-TOPOLOGY!!!!!!!!!!!

        stringBuilder.append("\n\n");
        // Must run before appendScanResults, since it fills subDevices for the scan result
        // suffixes.
        appendNetworkTopology(reportBuilder, stringBuilder);

        //!!!!!!!!!!!CONNECTION HISTORY!!!!!!!!!!!

        stringBuilder.append("\n\n");
        appendConnectionHistory(reportBuilder, stringBuilder);

        //!!!!!!!!!!!SCAN-RESULTS!!!!!!!!!!!

        stringBuilder.append("\n\n");
        appendScanResults(reportBuilder, stringBuilder);

        return stringBuilder.toString();
    }

    private boolean isWifiConnected() {
        // Only the CONNECTED detailed state counts; connecting, authenticating or any other state
        // is reported as disconnected.
        return connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getDetailedState() == NetworkInfo.DetailedState.CONNECTED;
    }

    /**
     * Appends the box section to the report (Model, Version, lab)
     */
    private void appendBoxSection(ReportBuilder reportBuilder, StringBuilder stringBuilder) {
        reportBuilder.appendSectionTitle(stringBuilder, R.string.boxDetails);
        reportBuilder.appendKeyValue(stringBuilder, R.string.boxmodel_tag, boxInfo.getName());
        reportBuilder.appendKeyValue(stringBuilder, R.string.boxversion_tag, boxInfo.getFirmwareVersion().toString());

        String lab = boxInfo.getLab();
        if (!StringUtils.isEmpty(lab)) {
            reportBuilder.appendKeyValue(stringBuilder, R.string.boxlab_tag, lab);
        }
    }

    /**
     * Appends the phone (device) section to the report (MAC Address, Android version, device model)
     */
    private void appendDeviceSection(ReportBuilder reportBuilder, StringBuilder stringBuilder) {
        reportBuilder.appendKeyValue(stringBuilder, R.string.mac_addr_tag, deviceDetails.macAddress);
        reportBuilder.appendKeyValue(stringBuilder, R.string.os_tag, deviceDetails.androidVersion);
        reportBuilder.appendKeyValue(stringBuilder, R.string.device_tag, deviceDetails.deviceModel);
    }

    /**
     * Appends the Wifi section to the report (SSID, Wifi-Band, DHCP, DNS)
     */
    private void appendWifiSection(ReportBuilder reportBuilder, StringBuilder stringBuilder) {
        // The device name is escaped here and listed below only when non-empty.
        String connectedDevice = WlanUtils.escapeWifiField(WlanUtils.getDeviceName(wifiDetails.connectedDevice));

        reportBuilder.appendKeyValue(stringBuilder, R.string.status_static, R.string.net_connected);
        reportBuilder.appendKeyValue(stringBuilder, R.string.network_static, wifiDetails.ssid);
        if (!StringUtils.isEmpty(connectedDevice)) {
            reportBuilder.appendKeyValue(stringBuilder, R.string.wifi_info_device_label, connectedDevice);
        }
        if (wifiDetails.isGuest()) {
            reportBuilder.appendKeyValue(stringBuilder, R.string.wifi_access_label, R.string.wifi_access_guest);
        }
        reportBuilder.appendKeyValue(stringBuilder, R.string.dbm_static, wifiDetails.signalQuality);
        reportBuilder.appendKeyValue(stringBuilder, R.string.speed_static, wifiDetails.linkSpeed);
        reportBuilder.appendKeyValue(stringBuilder, R.string.channel_tag, wifiDetails.bandLabel);
        reportBuilder.appendSectionTitle(stringBuilder, R.string.connectionDetails);
        reportBuilder.appendKeyValue(stringBuilder, R.string.bssid_tag, wifiDetails.bssid);
        reportBuilder.appendKeyValue(stringBuilder, R.string.gateway_tag, wifiDetails.gatewayAddress);

        // DHCP and DNS server addresses are listed only when WlanUtils does not report a
        // connection to the local Wi‑Fi.
        if (!WlanUtils.isConnectedToLocalWifi(context)) {
            reportBuilder.appendKeyValue(stringBuilder, R.string.dhcp_server_tag, wifiDetails.serverAddress);
            reportBuilder.appendKeyValue(stringBuilder, R.string.dns_server_tag, wifiDetails.dnsAddress);
        }
    }

    /**
     * This method creates a network topology section to show the known devices in the Wifi
     */
    private void appendNetworkTopology(ReportBuilder reportBuilder, StringBuilder stringBuilder) {

        // Stored sub-devices are looked up by the upper-cased BSSID. If none matches, or its
        // gateway device is unknown, no topology section is written and subDevices stays null.
        NetworkSubDevice connectedSubDevice = WlanDataAccess.getSubDeviceByMac(wifiDetails.bssid.toUpperCase());
        guestWifiFound = false;

        if (connectedSubDevice != null) {
            gatewayMac = connectedSubDevice.getGatewayMacA();

            final NetworkDevice gateway = WlanDataAccess.getDeviceByMac(connectedSubDevice.getGatewayMacA());
            if (gateway != null) {
                // Sub-devices are fetched by the gateway's own gateway MAC, the same key
                // appendRepeaters uses to find its devices.
                subDevices = WlanDataAccess.getSubDevicesByGatewayMac(gateway.getGatewayMacA());

                appendGatewaySection(reportBuilder, stringBuilder, gateway);
                appendRepeaters(reportBuilder, stringBuilder, gateway);
            }
        }
    }

    /**
     * This method appends the gateway part to the the Network Topology section
     */
    private void appendGatewaySection(ReportBuilder reportBuilder, StringBuilder stringBuilder, NetworkDevice gateway) {
        // Lines use box-drawing characters: the gateway gets a branching corner and each of its
        // sub-devices a tee line beneath it.
        reportBuilder.appendSectionTitle(stringBuilder, context.getString(R.string.network_topology));

        // Appends a line for the gateway
        reportBuilder.appendKeyValue(stringBuilder, "\u252c", gateway.getFriendlyNameIfAvailable());

        // Appends a line for the device(s) of the gateway
        for (NetworkSubDevice subDevice : WlanDataAccess.getSubDevicesByNetworkDeviceMac(gateway.getMacA())) {
            appendSubDeviceLine(reportBuilder, stringBuilder, subDevice);
        }
    }


    /**
     * Appends Subdevice section to Topology section
     */
    private void appendSubDeviceLine(ReportBuilder reportBuilder, StringBuilder stringBuilder, NetworkSubDevice subDevice)
    {
            if(!subDevice.isUnknownDevice())
            {
                // Unknown sub-devices are left out. Example: SSID Home on 5 GHz, guest, not a
                // repeater gives "Home 5GHz  *"; a 2.4 GHz repeater that is not a guest network
                // gives "Home 2.4GHz Rep".
                String playload = subDevice.mSsid + " " + (subDevice.mIs5Ghz ? "5GHz " : "2.4GHz ") + (subDevice.isRepeater() ? "Rep" : "") + (subDevice.isGuestWifi() ? " *" : "");
                reportBuilder.appendKeyValue(stringBuilder, "\u251c\u2500 ", playload);
                if (subDevice.isGuestWifi()) guestWifiFound = true;
            }
    }

    /**
     * Appends repeaters to Topology section
     */
    private void appendRepeaters(ReportBuilder reportBuilder, StringBuilder stringBuilder, NetworkDevice gateway) {
        // A vertical spacer line follows every device returned, including gateways and unknown
        // devices that appendRepeater draws nothing for.
        for (NetworkDevice device : WlanDataAccess.getDevicesByGatewayMac(gateway.getGatewayMacA())) {
            appendRepeater(reportBuilder, stringBuilder, device);
            reportBuilder.appendKeyValue(stringBuilder, "\u2502 ", "");
        }

        // The guest note comes after all topology lines, since a guest sub-device of the gateway
        // or of any repeater may set the flag.
        if (guestWifiFound) {
            stringBuilder.append("\n\n");
            stringBuilder.append(context.getString(R.string.email_body_guestwifi_agenda));
        }
    }

    /**
     * This method appends a Repeater to the Topology-Section
     */
    private void appendRepeater(ReportBuilder reportBuilder, StringBuilder stringBuilder, NetworkDevice device) {
        // Only devices that are neither the gateway nor unknown are drawn as repeaters, each
        // followed by its sub-devices.
        if (!device.isGateway() && !device.isUnknownDevice()) { // Repeater
            reportBuilder.appendKeyValue(stringBuilder, "\u251c\u252c ", device.getFriendlyNameIfAvailable());
            appendSubDevices(reportBuilder, stringBuilder, WlanDataAccess.getSubDevicesByNetworkDeviceMac(device.getMacA()), 0);
        }
    }

    /**
     * Appends the subDevices of a repeater to the topology section
     */
    private void appendSubDevices(ReportBuilder reportBuilder, StringBuilder stringBuilder, List<NetworkSubDevice> subDevices, int position) {
        for (NetworkSubDevice subDevice : subDevices) {
            // position counts every sub-device, unknown ones included, so the closing corner goes
            // to the last list entry; three known sub-devices get tee, tee, corner. If the last
            // entry is unknown, no drawn line gets the corner.
            position++;
            if(!subDevice.isUnknownDevice())
            {
                String currentPosition = "\u2502" + (position == subDevices.size() ? "\u2514" : "\u251c") + "\u2500 ";
                String playload = subDevice.mSsid + " " + (subDevice.mIs5Ghz ? "5GHz " : "2.4GHz ") + (subDevice.isRepeater() ? "Rep" : "") + (subDevice.isGuestWifi() ? " *" : "");
                reportBuilder.appendKeyValue(stringBuilder, currentPosition, playload);
                if (subDevice.isGuestWifi()) guestWifiFound = true;
            }
        }
    }

    /**
     * Append the Scan results to the report
     */
    private void appendScanResults(ReportBuilder reportBuilder, StringBuilder stringBuilder) {
        reportBuilder.appendSectionTitle(stringBuilder, R.string.email_body_scan_results_section);

        List<ScanResult> results = wifiManager.getScanResults();
        // With no scan results only the section title is written.
        if (!results.isEmpty()) {
            // Index column width is the digit count of the list size plus two, for the parenthesis
            // and a space; 12 results give floor(log10 12) + 3 = 4, so "1)" gets two spaces, "12)"
            // one, and continuation lines start with four spaces to line up under the text.
            final int maxEmailIndexWidth = (int) Math.log10(results.size()) + 3;
            final String scanResultPrefix = "\n" + "        ".substring(0, maxEmailIndexWidth);

            for (int i = 0; i < results.size(); i++) {
                ScanResult result = results.get(i);

                String resultIndicator = (i + 1) + ")";
                stringBuilder.append(resultIndicator);
                stringBuilder.append("        ".substring(0, maxEmailIndexWidth - resultIndicator.length()));

                appendScanResult(stringBuilder, scanResultPrefix, result);
                stringBuilder.append("\n");
            }
        }
    }

    /**
     * Append a single Scan result to the Scanning-Section
     */
    private void appendScanResult(StringBuilder stringBuilder, String scanResultPrefix, ScanResult result) {
        // Each result spans three lines: SSID with BSSID, then frequency, device suffix and signal
        // level in dBm, then the security description or the open-network label; " - " in the
        // frequency text becomes " = ".
        String frequency = WifiUtils.formatFrequency(context.getResources(), result.frequency).replace(" - ", " = ");

        String additionalString = "";
        // Device suffixes are only added when the topology step found sub-devices.
        if(subDevices!= null)
        {
            additionalString = WlanUtils.getDeviceSuffix(context, result, subDevices);
        }
        String securityString = WifiUtils.describeSecurity(result.capabilities);
        // An empty SSID is shown as ?, and an empty BSSID drops the MAC part.
        String ssid = StringUtils.isEmpty(result.SSID) ? "?" : result.SSID;
        String bssid = StringUtils.isEmpty(result.BSSID)
                ? "" :
                " (" + context.getString(R.string.connection_dialog_mac_address_label) + " " + result.BSSID + ")";

        stringBuilder.append(ssid);
        stringBuilder.append(bssid);
        stringBuilder.append(scanResultPrefix);
        stringBuilder.append(frequency);
        stringBuilder.append(additionalString).append(". ")
        .append(result.level).append(" ")
        .append(context.getString(R.string.dbm_static));
        stringBuilder.append(scanResultPrefix);
        stringBuilder.append(StringUtils.isEmpty(securityString) ? context.getString(R.string.open_network) : securityString);
        stringBuilder.append("\n");
    }

    /**
     * Appends the Connection History section to the report
     */
    private void appendConnectionHistory(ReportBuilder reportBuilder, StringBuilder stringBuilder)
    {
        final List<ConnectionHistoryEntry> connectionHistory = WlanDataAccess.getConnectionHistory();

        reportBuilder.appendSectionTitle(stringBuilder, context.getString(R.string.connection_history));

        // Entries are written in reverse of the stored list order, from the last element to the
        // first.
        for (int pos = connectionHistory.size() - 1; pos >= 0; --pos)
        {
            ConnectionHistoryEntry entry = connectionHistory.get(pos);
            String deviceName = findDeviceName(entry.mBssid);
            reportBuilder.appendKeyValue(stringBuilder, "", entry.toString(context, deviceName));
        }
    }

    /**
     * Returns the friendly name of the device owning the given BSSID, or null if none is known
     */
    private String findDeviceName(String bssid)
    {
        // Returns the first device whose sub-devices contain the BSSID; null when the list is not
        // loaded or nothing matches, and entry.toString then receives null.
        if (allDevices != null)
        {
            for (NetworkDevice device : allDevices)
            {
                if (device.containsSubDeviceMac(bssid))
                {
                    return device.getFriendlyNameIfAvailable();
                }
            }
        }
    return null;
    }

}
