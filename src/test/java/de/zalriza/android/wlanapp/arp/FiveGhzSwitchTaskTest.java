package de.zalriza.android.wlanapp.arp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import de.zalriza.android.tr064.JasonBoxinfo;
import de.zalriza.android.wlanapp.AppStart;
import de.zalriza.android.wlanapp.utils.WifiConnectionManager;
import de.zalriza.boxstub.BoxStandInRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = AppStart.PhoneWifiManager.class)
public class FiveGhzSwitchTaskTest {

    @Rule
    public BoxStandInRule standIn = new BoxStandInRule();

    @Test
    public void onARepeaterModelThePhoneMovesToTheNext5GhzRadio() throws Exception {
        // Set before any box info is fetched, since the task gets the box's details from that
        // info.
        standIn.box.state.hardware = "212";
        AppStart.setDeviceFingerprint();
        Application app = AppStart.setUpWifi();
        WifiManager wifiManager = (WifiManager) app.getSystemService(Application.WIFI_SERVICE);
        WifiConfiguration saved = new WifiConfiguration();
        // WifiConfiguration expects a text SSID wrapped in double quotes.
        saved.SSID = "\"" + AppStart.HOME_SSID + "\"";
        saved.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        saved.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
        // Binding the configuration to the 5 GHz BSSID makes the enabling of this network id the
        // evidence that the switch happened.
        saved.BSSID = AppStart.HOME_5GHZ_BSSID;
        int id = wifiManager.addNetwork(saved);
        WifiConnectionManager manager = WifiConnectionManager.getInstance(app);
        // Scan results are requested asynchronously; the 500 ms sleep and the idle assume the scan
        // completes within that time.
        manager.getScanResults();
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();

        new FiveGhzSwitchTask(manager, JasonBoxinfo.fetchFromHost("127.0.0.1", 2000)).run();
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();

        // getLastEnabledNetwork returns a pair whose first element is the network id that was
        // enabled.
        assertEquals(id, (int) shadowOf(wifiManager).getLastEnabledNetwork().first);
    }
}
