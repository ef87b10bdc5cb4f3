/*
 * Exposes one network device to a data-bound row: whether it is connected and reachable, per-band
 * signal, WAN bitrates, and actions that open its web page or update page. The constructor does
 * the work once: it derives reachability from the IP and marks the device connected when any of
 * its MACs equals the current BSSID. It then runs updateSignal and updateWanBitrates, which fill
 * the band flags, RSSI values and bitrates and raise property notifications. Later getters only
 * read those fields or query the WifiConnectionManager and NetworkDevice directly, so cached
 * values change only when a new instance is built.
 */
package de.zalriza.android.wlanapp.mywifi.viewmodels;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.databinding.BaseObservable;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.view.View;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.events.StringValueEvent;
import de.zalriza.android.wlanapp.models.NetworkDevice;
import de.zalriza.android.wlanapp.models.NetworkSubDevice;
import de.zalriza.android.wlanapp.utils.WanAccessLabels;
import de.zalriza.android.wlanapp.utils.WifiConnectionManager;
import de.zalriza.android.wlanapp.utils.WifiNetworkInfo;
import de.zalriza.android.wlanapp.utils.WifiUtils;
import de.zalriza.android.wlanapp.utils.WlanUtils;
import de.zalriza.android.wlanapp.views.chart.WifiSignalStrengthView;
import de.zalriza.fundamentals.tracking2.TrackingHelper;
import de.zalriza.fundamentals.util.BusProvider;
import de.zalriza.fundamentals.util.StringUtils;
import de.zalriza.fundamentals.views.IconView;

import java.util.List;

public class MyWifiDeviceViewModel extends BaseObservable {

    private WifiConnectionManager wifiInfo;

    private NetworkDevice device;

    private final List<NetworkSubDevice> subDevices;

    private boolean connected = false;

    private boolean reachable = false;

    private boolean has2GHz = false;

    private boolean has5GHz = false;

    /**
     * -1 means no scan reading for that band; the text getters render it as "--".
     */
    private int rssi24 = -1;
    private int rssi5 = -1;

    private boolean linkUp = false;

    /**
     * -1 stays in place unless updateWanBitrates finds a gateway that reports bitrates.
     */
    private volatile int downstreamMbit = -1;

    private volatile int upstreamMbit = -1;

    public MyWifiDeviceViewModel(WifiConnectionManager wifiInfo, NetworkDevice device, List<NetworkSubDevice> subDevices) {
        // All three arguments are required; any null aborts with IllegalArgumentException before a
        // field is used.
        if (wifiInfo != null && device != null && subDevices != null) {
            this.wifiInfo = wifiInfo;
            this.device = device;
            this.subDevices = subDevices;

            reachable = !"0.0.0.0".equals(device.getIp());
            WifiNetworkInfo info = this.wifiInfo.getNetworkInfo();
            // Matching ignores case, so "AA:BB:..." from the device list equals "aa:bb:..." from
            // the current BSSID.
            for (String mac : this.device.getMacList()) {
                if (info.bssid.equalsIgnoreCase(mac)) {
                    connected = true;
                    break;
                }
            }

            // These steps must run after device and subDevices are assigned, because both read
            // them.
            updateSignal();
            updateWanBitrates();
        } else {
            throw new IllegalArgumentException("Parameters must not be null");
        }
    }

    /**
     * Band flags start from the sub-device frequencies and are then raised by matching scan
     * results; a scan never clears a flag already set by a sub-device.
     */
    private void updateSignal() {
        List<ScanResult> scanResults = wifiInfo.getScanResults();

        has2GHz = hasLowBand();
        has5GHz = hasHighBand();

        for (ScanResult scanResult : scanResults) {
            if (device.containsSubDeviceMac(scanResult.BSSID)) {
                // Frequencies are in MHz, so 2437 counts as 2.4 GHz and 5180 as 5 GHz; the same
                // 2500 cutoff is used throughout this class.
                if (scanResult.frequency <= 2500) {
                    has2GHz = true;
                    // When several scan results of one band match, the last one in list order sets
                    // the RSSI.
                    rssi24 = scanResult.level;
                    notifyPropertyChanged(78);
                    notifyPropertyChanged(63);
                } else {
                    has5GHz = true;
                    rssi5 = scanResult.level;
                    notifyPropertyChanged(79);
                    notifyPropertyChanged(64);
                }
            }
        }
    }

    private boolean hasHighBand() {
        for (NetworkSubDevice subDevice : subDevices) {
            if (subDevice.mFrequency > 2500) {
                return true;
            }
        }
        return false;
    }

    private boolean hasLowBand() {
        for (NetworkSubDevice subDevice : subDevices) {
            if (subDevice.mFrequency <= 2500) {
                return true;
            }
        }
        return false;
    }

    private void updateWanBitrates() {
        // Bitrates are filled only for a gateway for which isAvmProduct and hasWanBitrates are
        // both true; any other device keeps -1 and linkUp false.
        if (device.isGateway() && device.isAvmProduct() && device.hasWanBitrates()) {
            downstreamMbit = toMbit(device.getWanBitrateDownstream());
            upstreamMbit = toMbit(device.getWanBitrateUpstream());
            linkUp = device.mIsLinkUp;
            notifyPropertyChanged(85);
            notifyPropertyChanged(84);
            notifyPropertyChanged(86);
        } else {
            linkUp = false;
        }
    }

    private int toMbit(long bps) {
        // Converts bits per second to whole megabits with half-up rounding: 51,200,000 becomes
        // 51.2 and then 51; 2,500,000 becomes 2.5 and then 3.
        return (int) Math.round(bps / 1000.0 / 1000.0);
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isReachable() {
        return reachable;
    }

    /**
     * Static helper taking the view first, used by data binding. The gateway check comes first, so
     * a gateway never gets the powerline or repeater icon; a pure powerline device is caught
     * before the combined repeater-or-powerline branch.
     */
    public static void setDeviceIcon(IconView iconView, NetworkDevice device) {
        if (device.isGateway()) {
            iconView.setIcon(WlanUtils.getDeviceIconResId(device));
        } else if (device.isPowerline()){
            iconView.setIcon(R.string.icon_powerline_myfritz);
        } else if (device.isRepeaterOrPowerline()){
            iconView.setIcon(R.string.icon_repeater);
        } else {
            iconView.setIcon(WlanUtils.getDeviceIconResId(device));
        }
    }

    public static void setSignalLevel(WifiSignalStrengthView view, int signalLevel) {
        view.setLevel(signalLevel);
    }

    public String getDeviceName(Context context) {
        Resources resources = context.getResources();
        // Unknown devices show a localized placeholder rather than whatever friendly name the
        // device carries.
        return device.isUnknownDevice() ? resources.getString(R.string.my_wifi_unknown_model_name) : device.getFriendlyNameIfAvailable();
    }

    public String getWanAccessLabel(Context context) {
        return WanAccessLabels.getWanAccessLabel(context, device);
    }

    public boolean isHas2GHz() {
        return has2GHz;
    }

    public boolean isHas5GHz() {
        return has5GHz;
    }

    public boolean isWifiOn5GHz() {
        // Reads the phone's current connection, not this device's bands, so every row agrees on
        // which band is in use.
        return wifiInfo.getNetworkInfo().frequency > 2500;
    }

    public boolean isWifiOn2GHz() {
        return wifiInfo.getNetworkInfo().frequency <= 2500;
    }

    public void openWebGui(View v) {
        if (!reachable) {
            throw new AssertionError("Device has no GUI but the GUI button was shown and clicked");
        }

        Context context = v.getContext();
        // The address is used as a bare host over plain HTTP, with no port or path.
        Uri uri = Uri.parse("http://" + device.getIp());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // If no activity can handle the URL directly, a chooser intent is started instead.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            context.startActivity(Intent.createChooser(intent, null));
        }

        TrackingHelper.trackEvent("Web-GUI öffnen", "Click auf Web-GUI öffnen - Header");
    }

    public boolean isUpdateAvailable() {
        return device.isUpdateAvailable() || device.isLaborUpdateAvailable();
    }

    public long getDownstreamMbit() {
        return downstreamMbit;
    }

    public long getUpstreamMbit() {
        return upstreamMbit;
    }

    public boolean isLinkUp() {
        return linkUp;
    }

    public void openUpdate(View v) {
        // A lab update is handed to a bus subscriber by posting the device name; only a regular
        // update opens a browser.
        if (device.isLaborUpdateAvailable()) {
            BusProvider.getBus().post(new StringValueEvent(device.getFriendlyNameIfAvailable()));
            TrackingHelper.trackEvent("Update", "Click auf Labor verfügbar");
        } else {
            Context context = v.getContext();
            Uri uri = Uri.parse(device.mLocationUrl);
            // Only the host of the location URL is kept, so its scheme, port and path are dropped
            // before the update query is appended.
            String url = uri.getHost() + "/?lp=update";

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + url));
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                context.startActivity(Intent.createChooser(intent, null));
            }

            TrackingHelper.trackEvent("Update", "Click auf Update verfügbar");
        }
    }

    public boolean isAvmProduct() {
        return device.isAvmProduct();
    }

    public String getIpText() {
        return reachable ? device.getIp() : "--";
    }

    public String getExternalIp() {
        return device.mExternalIp;
    }

    public boolean hasExternalIp() {
        return !StringUtils.isEmpty(device.mExternalIp);
    }

    public String getMacText() {
        return StringUtils.isEmpty(device.getMacA()) ? "" : device.getMacA();
    }

    public String getRssi24Text(Context context) {
        // Any value of -1 or higher shows "--"; for example -67 is passed as "-67" to the dbm
        // resource, while the -1 sentinel yields "--".
        return rssi24 >= -1 ? "--" : context.getResources().getString(R.string.dbm, String.valueOf(rssi24));
    }

    public String getRssi5Text(Context context) {
        return rssi5 >= -1 ? "--" : context.getResources().getString(R.string.dbm, String.valueOf(rssi5));
    }

    public int getRssi24() {
        return rssi24;
    }

    public int getRssi5() {
        return rssi5;
    }

    public int getUpdateTextRes() {
        return device.isLaborUpdateAvailable() ? R.string.network_device_labor_update_available : R.string.network_device_update_available;
    }

    public String getVersionText() {
        return device.getVersionString();
    }

    public NetworkDevice getDevice() {
        return device;
    }

    // What network_device_layout shows beyond the getters above

    public boolean isStatusVisible() {
        return !StringUtils.isEmpty(device.mVersion);
    }

    public String getChannel() {
        // The channel comes from the current connection's frequency, not from this device's scan
        // results.
        return String.valueOf(WifiUtils.getChannelNumber(wifiInfo.getNetworkInfo().frequency));
    }

    public String getBandLabelText(Context context) {
        return "5 GHz " + getRssi5Text(context);
    }

    public String getBandTwoText(Context context) {
        return "2.4 GHz " + getRssi24Text(context);
    }

    public boolean isPrimaryActive() {
        // True only when this device carries the current connection and that link is on 5 GHz;
        // isSecondaryActive is the 2.4 GHz counterpart.
        return connected && isWifiOn5GHz();
    }

    public boolean isSecondaryActive() {
        return connected && isWifiOn2GHz();
    }
}
