/*
 * Drives the channel graph screen on the phone that AppStart sets up: the home network on both
 * bands, a 2.4 GHz neighbour and a 5 GHz cafe. Each test opens the activity with the frequency
 * extra set to 1, which the checks show as the 5 GHz view. The tests then check the SSID spinner
 * entries, the arrow buttons that move the highlight, the band-switch button and the repeated scan
 * broadcasts.
 */
package de.zalriza.android.wlanapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.widget.Spinner;
import android.widget.TextView;

import de.zalriza.android.wlanapp.AppStart;
import de.zalriza.android.wlanapp.adapters.SsidSpinnerAdapter;
import de.zalriza.android.wlanapp.basic.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChannelGraphActivityTest {

    private Application app;

    @Before
    public void startPhone() throws Exception {
        // Singletons are cleared before setUpWifi, so the app's cached instances are built from
        // this test's application and not from one created earlier in the process.
        AppStart.resetAppSingletons();   // the Wi-Fi manager of this test's phone
        AppStart.setDeviceFingerprint();
        app = AppStart.setUpWifi();
    }

    private ChannelGraphActivity open5Ghz() {
        // The band test below shows that extra 1 starts on 5 GHz: one button click gives the 2.4
        // GHz title and a second click gives the 5 GHz title back.
        Intent intent = new Intent(app, ChannelGraphActivity.class).putExtra("frequency", 1);
        return Robolectric.buildActivity(ChannelGraphActivity.class, intent).setup().get();
    }

    @Test
    public void showsOneBandsNetworksAndSwitchesTheHighlightedOne() throws Exception {
        ChannelGraphActivity activity = open5Ghz();
        Spinner spinner = activity.findViewById(R.id.ssid_spinner);
        SsidSpinnerAdapter adapter = (SsidSpinnerAdapter) spinner.getAdapter();
        // Three entries, of which entries 1 and 2 are HomeNet's 5180 MHz radio and the cafe on
        // 5500 MHz. The 2.4 GHz networks are absent.
        assertEquals(3, adapter.getCount());
        assertEquals("HomeNet Cafe", adapter.getEntry(1).ssid + " " + adapter.getEntry(2).ssid);

        activity.findViewById(R.id.switch_selected_right).performClick();
        activity.findViewById(R.id.switch_selected_right).performClick();
        // Idling the main looper lets work posted by the two right-arrow clicks run before the
        // spinner position is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(2, spinner.getSelectedItemPosition());
        // Saves a PNG of the screen under target for inspection.
        AppStart.saveScreen(activity, "channel-graph-5ghz.png");
    }

    @Test
    public void theRoundButtonSwitchesBetweenTheBands() {
        ChannelGraphActivity activity = open5Ghz();
        TextView title = activity.findViewById(R.id.toolbar_title);
        SsidSpinnerAdapter adapter = (SsidSpinnerAdapter) ((Spinner) activity.findViewById(R.id.ssid_spinner)).getAdapter();
        // One click switches to 2.4 GHz and refills the adapter with HomeNet's 2437 MHz radio and
        // the neighbour on 2412 MHz. A second click returns to 5 GHz.
        activity.findViewById(R.id.fab_button).performClick();
        assertEquals(activity.getString(R.string.frequencs_2ghz_active), title.getText().toString());
        assertEquals("HomeNet Neighbour", adapter.getEntry(1).ssid + " " + adapter.getEntry(2).ssid);
        activity.findViewById(R.id.fab_button).performClick();
        assertEquals(activity.getString(R.string.frequency_5ghz_active), title.getText().toString());
    }

    @Test
    public void scansAgainEveryScanInterval() throws Exception {
        open5Ghz();
        // Broadcasts sent while the activity opened are cleared, so only those from the idled
        // period are counted.
        shadowOf(app).clearBroadcastIntents();
        // Advances the main looper's clock by five seconds and runs the delayed work that falls
        // due. At least two scan-results broadcasts must appear in that time.
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        long scans = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(i.getAction())).count();
        assertTrue("scans: " + scans, scans >= 2);
    }
}
