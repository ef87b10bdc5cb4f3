package de.zalriza.android.wlanapp.repeaterpositioning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import de.zalriza.android.tr064.JasonBoxinfo;
import de.zalriza.android.wlanapp.AppStart;
import de.zalriza.android.wlanapp.arp.DiscoverNetworkDevicesTask;
import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.repeaterpositioning.activities.RepeaterPositioningActivity;
import de.zalriza.boxstub.BoxStandInRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * Repeater positioning against the box stand-in that holds a repeater: the box and the repeater
 * report their stations' signal strengths, the app logs in and judges the repeater's position.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RepeaterPositioningTest {

    @Rule
    public BoxStandInRule standIn = new BoxStandInRule();

    /** A discovery of the home network as the app runs it on start, with the box's box info. */
    private static class Discovery extends DiscoverNetworkDevicesTask {
        Discovery(String bssid) {
            super(bssid);
        }

        void run() {
            discoverDevices(JasonBoxinfo.fetchFromHost("127.0.0.1", 3000));
        }
    }

    @Before
    public void setUp() throws Exception {
        AppStart.resetAppSingletons();   // the phone's Wi-Fi manager of this test, not of an earlier one
        AppStart.setDeviceFingerprint();
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(info).setBSSID(standIn.box.state.wlans.get(0).bssid);
        shadowOf(info).setNetworkId(1);
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifi).setConnectionInfo(info);
        shadowOf(wifi).setScanResults(java.util.Collections.singletonList(ShadowScanResult.newInstance("HomeNet",
                standIn.box.state.wlans.get(0).bssid, "[WPA2-PSK-CCMP][ESS]", -50, 2437)));
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007f; // 127.0.0.1, the box stand-in
        shadowOf(wifi).setDhcpInfo(dhcp);
    }

    @Test
    public void loginAssessesTheRepeaterRefreshRereadsAndTheSummaryIsShared() throws Exception {
        RepeaterPositioningActivity activity = logInAndAwaitSummary();
        // the repeater's stations at the box: 60 on 2.4 GHz, 70 on 5 GHz
        RecyclerView list = activity.findViewById(R.id.summary_recycler_view);
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(textOf(list.getChildAt(1)).contains("Repeater 3000"));
        assertTrue(textOf(list.getChildAt(1)), textOf(list.getChildAt(1)).contains(activity.getString(R.string.repeater_positioning_text_ok)));

        standIn.box.state.wlans.get(0).associations.get(1).signalStrength = 30;
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.refresh, 0);
        assertTrue(BoxStandInRule.await(() -> textOf(list.getChildAt(1)).contains(activity.getString(R.string.repeater_positioning_text_too_far))));

        toolbar.getMenu().performIdentifierAction(R.id.share_summary, 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(send);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Repeaterposition", send.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Repeater 3000\n"));
        assertTrue(text, text.contains(": too far (30%)"));
        assertTrue(text, text.contains(": good (70%)"));
    }

    @Test
    public void withNoStationInTheWifiOnlyTheRepeaterIsAssessedNotTheBox() throws Exception {
        // the repeater is connected by cable and no station is in the Wi-Fi, at the box or at the repeater
        standIn.box.state.wlans.forEach(wlan -> wlan.associations.clear());
        standIn.box.state.repeaters.get(0).wlans.forEach(wlan -> wlan.associations.clear());
        RepeaterPositioningActivity activity = logInAndAwaitSummary();
        RecyclerView list = activity.findViewById(R.id.summary_recycler_view);
        assertEquals(3, list.getAdapter().getItemCount());   // the header, the repeater, the help; no row for the box
        assertTrue(textOf(list.getChildAt(1)), textOf(list.getChildAt(1)).contains("Repeater 3000"));
    }

    /** Discovers the box, opens the screen, logs in with the box finder and waits for the summary. */
    private RepeaterPositioningActivity logInAndAwaitSummary() throws Exception {
        new Discovery(standIn.box.state.wlans.get(0).bssid).run();
        RepeaterPositioningActivity activity = Robolectric.buildActivity(RepeaterPositioningActivity.class,
                new Intent()).setup().get();

        // the box finder asks for the box's password
        assertTrue(BoxStandInRule.await(() -> activity.findViewById(R.id.box_finder_login_password) != null
                && activity.findViewById(R.id.box_finder_login_password).isShown()));
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        ((EditText) activity.findViewById(R.id.box_finder_login_password)).setText("box-password");
        activity.findViewById(R.id.box_finder_fab_button).performClick();
        assertTrue(BoxStandInRule.await(() -> activity.findViewById(R.id.summary_loading_container) != null
                && activity.findViewById(R.id.summary_loading_container).getVisibility() == View.GONE));
        return activity;
    }

    /** All texts of a row, one a line. */
    private static String textOf(View view) {
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                text.append(textOf(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
