package de.zalriza.android.wlanapp.mywifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.zalriza.android.wlanapp.AppStart;
import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.events.DeviceSsidMapEvent;
import de.zalriza.fundamentals.util.BusProvider;
import de.zalriza.boxstub.BoxStandInRule;

import com.squareup.otto.Subscribe;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowScanResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** My Wi-Fi: the box and its repeater, found over SSDP, TR-064 and the box info, as the screen shows them. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MyWifiTest {

    @Rule
    public BoxStandInRule standIn = new BoxStandInRule();

    @Before
    public void start() throws Exception {
        AppStart.setDeviceFingerprint();
        AppStart.setUpWifi();   // the phone on the box's 2.4 GHz network, on loopback
    }

    @Test
    public void showsTheBoxAndItsRepeaterWithAnUpdateForTheBoxAndALabUpdateForTheRepeater() throws Exception {
        // Newer firmware is listed for the box's model and for the repeater, and the lab zip name
        // gives the repeater a lab release. The assertions expect an update on the box's row and a
        // lab update on the repeater's row.
        standIn.web.newestFirmware.put(standIn.box.state.model, "154.07.50");
        standIn.web.newestFirmware.put("Repeater 3000", "116.07.29");
        standIn.web.labReleases.add("repeater-labor-3000-94999.zip");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new MyWifiFragment()).commitNow();
        RecyclerView list = activity.findViewById(R.id.my_wifi_recycler_view);
        View[] rows = new View[2];   // the box's, the repeater's
        BoxStandInRule.awaitAsTimeGoes(() -> {
            // The list is laid out 20000 px tall so RecyclerView binds a child for every row, not
            // only for those that fit a screen. Measuring and laying out inside the waited
            // condition lets each check see the adapter's latest rows.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 20000);
            for (int c = 0; c < list.getChildCount(); c++) {
                String texts = texts(list.getChildAt(c));
                // A row that names the repeater model but not the box model is the repeater's. A
                // row that names the box model counts as the box's only if it also shows a speed
                // in Mbit/s, so other rows that mention the model are skipped.
                if (texts.contains("Repeater 3000") && !texts.contains(standIn.box.state.model)) {
                    rows[1] = list.getChildAt(c);
                } else if (texts.contains(standIn.box.state.model) && texts.contains("Mbit/s")) {
                    rows[0] = list.getChildAt(c);
                }
            }
            // Waiting ends once the repeater row appears. If the box row is still missing,
            // texts(null) returns an empty string and the assertion below fails with it as its
            // message.
            return rows[1] != null;
        });
        String box7000 = texts(rows[0]);
        String repeater = texts(rows[1]);
        assertTrue(box7000, box7000.contains("127.0.0.1") && box7000.contains("07.29")
                && box7000.contains("100 Mbit/s") && box7000.contains("40 Mbit/s")
                && box7000.contains("Update available"));
        assertTrue(repeater, repeater.contains("127.0.0.3") && repeater.contains("Lab update available"));

        // Each click starts one view intent, and openedPage takes it off Robolectric's queue, so
        // clicks and checks must alternate as they do here.
        withText(rows[1], "Lab update available").performClick();
        assertEquals(standIn.web.url() + "/router/beta/", openedPage(activity));
        withText(rows[0], "Update available").performClick();
        assertEquals("http://127.0.0.1/?lp=update", openedPage(activity));
    }

    @Test
    public void theBoxIsListedWithItsHomeNetworkOnBothBandsNotWithItsGuestNetwork() throws Exception {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> scan = new ArrayList<>(wifi.getScanResults());
        // A guest network whose BSSID is close to the box's MAC but not equal to it is placed
        // first, with the newest timestamp; it must not join the box's SSIDs.
        ScanResult guest = ShadowScanResult.newInstance("HomeNet Guest", "26:65:11:00:00:01", "[ESS]", -45, 2437);
        guest.timestamp = scan.get(0).timestamp + 1000;   // the box's guest network, seen last
        scan.add(0, guest);
        shadowOf(wifi).setScanResults(scan);
        Map<String, List<String>> ssids = new HashMap<>();   // the box's SSIDs as the header lists them
        // Otto calls the @Subscribe method of this anonymous object for every DeviceSsidMapEvent,
        // and the map gathers all entries posted.
        Object subscriber = new Object() {
            @Subscribe
            public void onSsids(DeviceSsidMapEvent event) {
                ssids.putAll(event.getSsidMap());
            }
        };
        BusProvider.getBus().register(subscriber);
        try {
            AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            activity.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new MyWifiFragment()).commitNow();
            String boxMac = "24:65:11:00:00:00";
            BoxStandInRule.awaitAsTimeGoes(() -> ssids.containsKey(boxMac) && !ssids.get(boxMac).isEmpty());
            // The box's MAC maps to HomeNet twice, once per band, and the guest SSID is absent.
            assertEquals("[HomeNet, HomeNet]", String.valueOf(ssids.get(boxMac)));
        } finally {
            // Unregistering in finally keeps this subscriber off the shared bus for later tests,
            // even when the wait or an assertion fails.
            BusProvider.getBus().unregister(subscriber);
        }
    }

    /** The page of the view intent the screen started, directly or through the chooser. */
    private static String openedPage(AppCompatActivity activity) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        // A chooser wraps the real intent in EXTRA_INTENT. Either way, the unwrapped intent must
        // be a VIEW whose data string is the page.
        if (Intent.ACTION_CHOOSER.equals(started.getAction())) {
            started = started.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        return started.getDataString();
    }

    private static View withText(View view, String text) {
        // contentEquals compares against any CharSequence, so styled text also matches. The search
        // is depth-first and returns the first match, or null when there is none.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String texts(View view) {
        StringBuilder all = new StringBuilder();
        // A view that is not VISIBLE is skipped together with all its descendants. Each text ends
        // with '|' so that the texts of neighbouring views stay apart in the contains checks.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            all.append(((TextView) view).getText()).append('|');
        } else if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
