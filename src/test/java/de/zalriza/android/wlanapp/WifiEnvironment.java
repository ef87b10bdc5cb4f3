package de.zalriza.android.wlanapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import de.zalriza.android.wlanapp.utils.WifiConnectionManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The Wi-Fi around the test phone (Robolectric's Wi-Fi shadows): the box's network "HomeNet" on
 * both bands, a WPS neighbour on 2.4 GHz and an open cafe on 5 GHz; the phone is connected to the
 * box's 2.4 GHz radio, whose gateway is 127.0.0.1. Use with @LazyApplication(ON) and
 * @Config(shadows = WifiEnvironment.PhoneWifiManager.class).
 */
public final class WifiEnvironment {
    public static final String HOME = "HomeNet";
    public static final String HOME_24 = "24:65:11:D3:E4:F6";
    public static final String HOME_5 = "24:65:11:D3:E4:F7";

    private WifiEnvironment() {
    }

    /** Starts WlanApplication as on a phone (a device fingerprint, so it sets up its database). */
    public static Application startApp() throws Exception {
        ShadowBuild.setFingerprint("zalriza/phone/phone:9/PQ3A/1:user/release-keys");
        Field instance = WifiConnectionManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        ShadowWifiManager wifi = wifi(app);
        wifi.setIs5GHzBandSupported(true);
        wifi.setScanResults(new ArrayList<>(Arrays.asList(
                network(HOME, HOME_24, "[WPA2-PSK-CCMP][ESS]", -45, 2437),
                network(HOME, HOME_5, "[WPA2-PSK-CCMP][ESS]", -62, 5180),
                network("Neighbour", "10:20:30:40:50:60", "[WPA2-PSK-CCMP][WPS][ESS]", -71, 2412),
                network("Cafe", "10:20:30:40:50:61", "[ESS]", -80, 5500))));
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = dhcp.serverAddress = dhcp.dns1 = 0x0100007f;
        dhcp.ipAddress = 0x0a00007f;
        dhcp.netmask = 0x00ffffff;
        wifi.setDhcpInfo(dhcp);
        connect(app, HOME_24, 2437, -45);
        NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, connected);
        shadowOf(connectivity).setActiveNetworkInfo(connected);
        return app;
    }

    public static ShadowWifiManager wifi(Context context) {
        return shadowOf((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE));
    }

    /** Connects the phone to a radio of HomeNet. */
    public static void connect(Context context, String bssid, int frequency, int rssi) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        ShadowWifiInfo shadow = shadowOf(info);
        shadow.setSSID(HOME);
        shadow.setBSSID(bssid);
        shadow.setFrequency(frequency);
        shadow.setRssi(rssi);
        shadow.setLinkSpeed(frequency > 5000 ? 866 : 144);
        shadow.setNetworkId(1);
        wifi(context).setConnectionInfo(info);
    }

    public static ScanResult network(String ssid, String bssid, String capabilities, int level, int frequency) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = bssid;
        result.capabilities = capabilities;
        result.level = level;
        result.frequency = frequency;
        result.centerFreq0 = frequency;
        return result;
    }

    /** Robolectric's Wi-Fi shadow plus what a phone answers an app targeting API 28 that it leaves out. */
    @Implements(WifiManager.class)
    public static class PhoneWifiManager extends ShadowWifiManager {
        @Implementation
        protected boolean disconnect() {
            return true;
        }

        @Implementation
        protected boolean reassociate() {
            return true;
        }
    }
}
