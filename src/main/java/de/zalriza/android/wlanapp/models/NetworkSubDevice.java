/*
 * Holds one device record that points to a parent network device by MAC and carries its radio
 * details, flags and signal quality, with column names matching those written by
 * NetworkSubDevice_Adapter. updateDetails copies frequency and SSID from a Wi-Fi scan result and
 * derives the channel from that frequency. The boolean accessors and isGateway answer questions
 * from the stored values. The parent MAC is normalized by its setter, which the adapter also calls
 * when loading rows.
 */
package de.zalriza.android.wlanapp.models;

import android.net.wifi.ScanResult;

import de.zalriza.android.wlanapp.utils.WifiUtils;

import java.util.Locale;

public class NetworkSubDevice extends BaseNetworkDevice {

    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_NETWORK_DEVICE_MAC_A = "network_device_mac_a";
    public static final String COLUMN_SSID = "ssid";
    public static final String COLUMN_CHANNEL = "channel";
    public static final String COLUMN_FREQUENCY = "frequency";
    public static final String COLUMN_QUALITY = "quality";
    public static final String COLUMN_IS_REPEATER = "is_repeater";
    public static final String COLUMN_IS_GUEST = "is_guest_wifi";
    public static final String COLUMN_IS_5GHZ = "is_5ghz";
    public static final String COLUMN_IS_UNKNOWN_DEVICE = "is_unknown_device";

    public String mName;

    /**
     * Parent device MAC. After setNetworkDeviceMacA it is upper case and never null, because an
     * absent value is stored as an empty string.
     */
    private String networkDeviceMacA;


    public int mFrequency;

    public int mChannel;

    public boolean mIsRepeater;

    public boolean mIsGuest;

    public boolean mIs5Ghz;

    public boolean mIsUnknown;

    public String mSsid;

    public int quality;

    /**
     * Not among the columns the adapter reads or writes, and left out of toString, so it exists
     * only in memory.
     */
    public String counterpartStationName;

    public boolean isRepeater() {
        return mIsRepeater;
    }

    public boolean isPowerlineRepeater() {
        // Locale.US keeps the lower-casing independent of the device language. A repeater named
        // "Powerline 500" matches, while the same name without the repeater flag does not.
        return isRepeater() && mName!=null && mName.toLowerCase(Locale.US).contains("powerline");
    }

    public boolean isGuestWifi() {
        return mIsGuest;
    }

    public boolean isUnknownDevice() {
        return mIsUnknown;
    }

    public boolean isEqualToNetworkDevice() {
        // The comparison ignores case. A null parent MAC gives false, but getMacA must be non-null
        // for the call to succeed.
        return getMacA().equalsIgnoreCase(networkDeviceMacA);
    }

    public boolean isGateway() {
        // Both MACs must be present. For example, "aa:bb" against "AA:BB" counts as the gateway.
        return networkDeviceMacA != null && getGatewayMacA() != null && networkDeviceMacA.equalsIgnoreCase(getGatewayMacA());
    }

    public void updateDetails(ScanResult scanResult) {
        // A null scan result leaves every field unchanged. mIs5Ghz is never set here.
        if (scanResult != null) {
            mFrequency = scanResult.frequency;
            mChannel = WifiUtils.getChannelNumber(mFrequency);
            mSsid = scanResult.SSID;
            mIsUnknown = false;
        }
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public String getCounterpartStationName() {
        return counterpartStationName;
    }

    public void setCounterpartStationName(String counterpartStationName) {
        this.counterpartStationName = counterpartStationName;
    }

    @Override
    public String toString() {
        return "NetworkSubDevice{" +
                "mId=" + mId +
                ", macA='" + getMacA() + '\'' +
                ", gatewayMacA='" + getGatewayMacA() + '\'' +
                ", mName='" + mName + '\'' +
                ", networkDeviceMacA='" + networkDeviceMacA + '\'' +
                ", mFrequency=" + mFrequency +
                ", mChannel=" + mChannel +
                ", mIsRepeater=" + mIsRepeater +
                ", mIsGuest=" + mIsGuest +
                ", mIs5Ghz=" + mIs5Ghz +
                ", mIsUnknown=" + mIsUnknown +
                ", mSsid='" + mSsid + '\'' +
                ", quality=" + quality +
                '}';
    }

    public String getNetworkDeviceMacA() {
        return networkDeviceMacA;
    }

    public void setNetworkDeviceMacA(String networkDeviceMacA) {
        // For example, "ab:cd" is stored as "AB:CD" and null as "". The null check in isGateway
        // therefore only matters before the first call.
        this.networkDeviceMacA = (networkDeviceMacA != null) ? networkDeviceMacA.toUpperCase(Locale.US) : "";
    }
}
