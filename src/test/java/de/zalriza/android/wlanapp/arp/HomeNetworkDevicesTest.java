package de.zalriza.android.wlanapp.arp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;


import de.zalriza.android.tr064.JasonBoxinfo;
import de.zalriza.android.wlanapp.AppStart;
import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.fragments.NetworkDeviceSearchFragment;
import de.zalriza.boxstub.BoxStandInRule;
import de.zalriza.boxstub.BoxState;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;


import java.util.HashMap;
import java.util.Map;

/** Home network devices: the box's host table when discovery found the box, else the ARP scan. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HomeNetworkDevicesTest {

    @Rule
    public BoxStandInRule standIn = new BoxStandInRule();

    /**
     * Set by showDevices and read by layOut; null until showDevices has run in a test.
     */
    private RecyclerView list;

    @Before
    public void start() throws Exception {
        // Runs before every test, so each one starts with the device fingerprint set and the phone
        // on Wi-Fi.
        AppStart.setDeviceFingerprint();
        AppStart.setUpWifi();   // the phone on the box's 2.4 GHz network, on loopback
    }

    @Test
    public void listsTheBoxHostsWithNameIpAndMac() throws Exception {
        new DiscoverNetworkDevicesTask(AppStart.HOME_BSSID) {
        }.discoverDevices(JasonBoxinfo.fetchFromHost("127.0.0.1", 2000));
        Map<String, String[]> rows = showDevices();
        assertEquals(rows.keySet().toString(), standIn.box.state.hosts.size(), rows.size());
        String[] laptop = rows.get("laptop");
        assertEquals("IP: 127.0.0.20", laptop[0]);
        assertEquals("MAC: 11:22:33:44:55:66", laptop[1]);
    }

    @Test
    public void rowsScrolledIntoViewShowOnlyTheIconOfTheirOwnHost() throws Exception {
        // more hosts than the screen shows, so scrolling binds the repeater's row to plain hosts
        for (int i = 30; i < 40; i++) {
            standIn.box.state.hosts.add(new BoxState.Host("11:22:33:44:55:" + i, "127.0.0." + i, "host" + i, "Ethernet"));
        }
        new DiscoverNetworkDevicesTask(AppStart.HOME_BSSID) {
        }.discoverDevices(JasonBoxinfo.fetchFromHost("127.0.0.1", 2000));
        showDevices();
        // A 300 px list binds only a few rows; fifteen 100 px scrolls recycle views over the whole
        // list, and each step's rows are merged in by name.
        Map<String, String[]> rows = layOut(300);
        for (int step = 0; step < 15; step++) {
            list.scrollBy(0, 100);
            rows.putAll(layOut(300));
        }
        assertTrue(rows.keySet().toString(), rows.containsKey("repeater") && rows.containsKey("host39"));
        for (Map.Entry<String, String[]> row : rows.entrySet()) {
            // A row's icon text must be non-empty exactly when the row is the repeater's; a
            // recycled view that kept the repeater's icon for a plain host fails here.
            assertEquals(row.getKey(), row.getKey().equals("repeater"), !row.getValue()[2].isEmpty());
        }
    }

    @Test
    public void withoutABoxTheArpScanFindsLoopbackHosts() throws Exception {
        Map<String, String[]> rows = showDevices();
        boolean found = false;
        for (String[] row : rows.values()) {
            // Accumulates with OR over every row, so the map's order doesn't matter.
            found |= row[0].equals("IP: 127.0.0.1");
        }
        assertTrue(rows.keySet().toString(), found);
    }

    /** Opens the screen, waits for its scan and reads the rows: name to {IP, MAC, icon}. */
    private Map<String, String[]> showDevices() throws InterruptedException {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new NetworkDeviceSearchFragment()).commitNow();
        list = activity.findViewById(R.id.host_bean_recycler_view);
        // Polls until the adapter is empty or its last item has a view type other than 1.
        BoxStandInRule.awaitAsTimeGoes(() -> list.getAdapter().getItemCount() == 0
                || list.getAdapter().getItemViewType(list.getAdapter().getItemCount() - 1) != 1);
        // Applies main-thread updates posted after the wait condition held, before the rows are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // 20000 px is tall enough that every row of these lists is laid out and read in one pass.
        return layOut(20000);
    }

    /** Lays the list out at the given height and reads its rows: name to {IP, MAC, icon}. */
    private Map<String, String[]> layOut(int height) {
        // The RecyclerView creates and binds children only during measure and layout, so only rows
        // inside the given height are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
        Map<String, String[]> rows = new HashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.host_bean_name);
            // Children without a name view, such as other view types, are skipped.
            if (name != null) {
                TextView mac = row.findViewById(R.id.host_bean_mac);
                // A MAC whose view is hidden is recorded as an empty string.
                rows.put(name.getText().toString(), new String[]{
                        ((TextView) row.findViewById(R.id.host_bean_ip)).getText().toString(),
                        mac.getVisibility() == View.VISIBLE ? mac.getText().toString() : "",
                        ((TextView) row.findViewById(R.id.host_bean_interface_type_icon)).getText().toString()});
            }
        }
        return rows;
    }
}
