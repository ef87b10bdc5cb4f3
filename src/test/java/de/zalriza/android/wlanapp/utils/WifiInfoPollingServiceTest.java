/*
 * Saves two radios of one home box with the same SSID, starts WifiInfoPollingService, and moves
 * the phone from the box's 2.4 GHz radio to its 5 GHz one. The connection history is expected to
 * record that move as band steering.
 */
package de.zalriza.android.wlanapp.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import de.zalriza.android.wlanapp.AppStart;
import de.zalriza.android.wlanapp.database.WlanDataAccess;
import de.zalriza.android.wlanapp.models.ConnectionHistoryEntry;
import de.zalriza.android.wlanapp.models.ConnectionHistoryEntry.ConnectState;
import de.zalriza.android.wlanapp.models.NetworkSubDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class WifiInfoPollingServiceTest {

    @Test
    public void aChangeOfRadioWithTheSameSsidIsRecordedAsBandSteering() throws Exception {
        AppStart.setDeviceFingerprint();
        Application app = AppStart.setUpWifi();
        radio(AppStart.HOME_BSSID);
        radio(AppStart.HOME_5GHZ_BSSID);
        Robolectric.buildService(WifiInfoPollingService.class).create();
        // Advancing the main looper's clock by two seconds runs the service's due work. The first
        // connection alone leaves the history empty.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("[]", history());

        AppStart.connect(app, AppStart.HOME_5GHZ_BSSID, 5180, -60);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // After the move to 5180 MHz there is exactly one entry: STEERED_BAND, HomeNet, the new
        // BSSID and 5 GHz.
        assertEquals("[STEERED_BAND HomeNet " + AppStart.HOME_5GHZ_BSSID + " 5 GHz]", history());
    }

    private static void radio(String bssid) {
        NetworkSubDevice radio = new NetworkSubDevice();
        radio.setMacA(bssid);
        // Both radios share the network device MAC, the gateway MAC and the SSID, which tie them
        // to one box.
        radio.setNetworkDeviceMacA("24:65:11:D3:E4:F5");
        radio.setGatewayMacA("24:65:11:D3:E4:F5");
        radio.mName = "Home Box 7000";
        radio.mSsid = AppStart.HOME_SSID;
        radio.save();
    }

    private static String history() {
        List<String> rows = new ArrayList<>();
        for (ConnectionHistoryEntry entry : WlanDataAccess.getConnectionHistory()) {
            // Each entry becomes "state ssid bssid band", and the list's toString gives the
            // bracketed, comma-separated form compared above.
            rows.add(entry.mConnectState + " " + entry.mSsid + " " + entry.mBssid + " " + entry.mBand);
        }
        return rows.toString();
    }
}
