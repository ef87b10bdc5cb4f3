/*
 * Captures at construction the MAC and IPv4 address of the current Wi-Fi connection as strings,
 * along with the Android release, a display name for the device and a dual- or single-band label.
 * The values are read once into public fields and are not refreshed afterwards.
 */
package de.zalriza.android.wlanapp.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.fundamentals.util.SystemUtils;

/**
 * A complete snapshot of wifi related properties
 */
public class WifiSnapshot
{
    public String macAddress;
    public String ipAddress;
    public String bandLabel;
    public String androidVersion;
    public String deviceModel;

    private String bandLabel(Context context, WifiManagerProxy pWifiSMProxy, WifiManager pWifiManager)
    {
        // Only WlanUtils.supports5GHz decides the label; the proxy and manager parameters are not
        // consulted.
        return WlanUtils.supports5GHz(context) ? context.getString(R.string.dual_band) : context.getString(R.string.single_band);
    }

    private String deviceName()
    {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids repeating the maker. Manufacturer "Google" with model "Google Pixel" returns the
        // model unchanged, while "samsung" with "SM-G900F" becomes "Samsung SM-G900F" with the
        // first letter upper-cased.
        if (model.startsWith(manufacturer + " "))
        {
            return model;
        }

        return manufacturer.substring(0, 1).toUpperCase() + manufacturer.substring(1) + " " + model;
    }

    /** Constructor */
    public WifiSnapshot(Context context)
    {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiManagerProxy pWifiSMProxy = WifiManagerProxy.getInstance();
        WifiInfo wifiInfo = wm.getConnectionInfo();

        this.androidVersion = Build.VERSION.RELEASE;
        this.deviceModel = this.deviceName();
        this.macAddress = SystemUtils.getMacAddress(wifiInfo);
        // getIpAddress returns the address packed in an int, which WifiUtils.ipv4ToString turns
        // into text.
        this.ipAddress = WifiUtils.ipv4ToString(wm.getConnectionInfo().getIpAddress());
        this.bandLabel = this.bandLabel(context, pWifiSMProxy, wm);
    }

}
