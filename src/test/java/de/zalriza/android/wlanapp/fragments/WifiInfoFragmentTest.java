/*
 * Checks that WifiInfoFragment shows the current connection's SSID, its channel, frequency and
 * security, its signal and link speed, and the friendly name of the device that owns the connected
 * BSSID. Before the fragment is created, a NetworkDevice is saved together with a NetworkSubDevice
 * whose MAC is the home BSSID and which points at that device's MAC.
 */
package de.zalriza.android.wlanapp.fragments;

import static org.junit.Assert.assertEquals;

import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import de.zalriza.android.wlanapp.AppStart;
import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.models.NetworkDevice;
import de.zalriza.android.wlanapp.models.NetworkSubDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class WifiInfoFragmentTest {

    @Test
    public void showsSsidBandSpeedAndDeviceOfTheCurrentConnection() throws Exception {
        AppStart.setDeviceFingerprint();
        AppStart.setUpWifi();
        NetworkDevice box = new NetworkDevice();
        box.setMacA("24:65:11:D3:E4:F5");
        box.mFriendlyName = "Home Box 7000";
        box.save();
        // The sub-device links the connected BSSID to the box, so the box's friendly name can be
        // expected in the device field.
        NetworkSubDevice radio = new NetworkSubDevice();
        radio.setMacA(AppStart.HOME_BSSID);
        radio.setNetworkDeviceMacA(box.getMacA());
        radio.save();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WifiInfoFragment()).commitNow();
        ShadowLooper.idleMainLooper();

        assertEquals(AppStart.HOME_SSID, text(activity, R.id.wifi_info_ssid));
        // Channel 6 of the 2.4 GHz band is centred on 2437 MHz, which appears here as 2.437 GHz.
        assertEquals("6 - 2.437 GHz - WPA2", text(activity, R.id.wifi_info_band));
        assertEquals("-45 dBm, 144 Mbit/s", text(activity, R.id.wifi_info_speed));
        assertEquals("Home Box 7000", text(activity, R.id.wifi_info_device));
    }

    /**
     * Casts without checking, so a missing or non-text view fails the test with an exception
     * instead of an assertion message.
     */
    private static String text(AppCompatActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
