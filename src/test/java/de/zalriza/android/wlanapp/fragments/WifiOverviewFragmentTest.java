/*
 * Checks that WifiOverviewFragment shows the connected SSID and lists the scanned networks, that
 * the 5 GHz filter menu item narrows the list, and that show-all followed by sort-by-SSID reorders
 * it. rows lays the RecyclerView out by hand and turns each attached row into "SSID frequency".
 * The SSID is read from the row's view, and the frequency from the adapter's scan result at that
 * row's position.
 */
package de.zalriza.android.wlanapp.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import de.zalriza.android.wlanapp.AppStart;
import de.zalriza.android.wlanapp.basic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class WifiOverviewFragmentTest {

    @Test
    public void listsTheNetworksAroundAndFiltersAndSortsThemAsChosen() throws Exception {
        AppStart.setDeviceFingerprint();
        AppStart.setUpWifi();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WifiOverviewFragment fragment = new WifiOverviewFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Unlike the environment test, the visibility hint is set after the commit; the looper is
        // idled afterwards, so any work it posts still runs before the first check.
        fragment.setUserVisibleHint(true);
        ShadowLooper.idleMainLooper();

        assertEquals(AppStart.HOME_SSID, ((TextView) activity.findViewById(R.id.wifi_ssid)).getText().toString());
        assertEquals("[HomeNet 2437, HomeNet 5180, Neighbour 2412, Cafe 5500]", rows(activity));

        shadowOf(activity).clickMenuItem(R.id.action_filter_5_ghz);
        // Only the rows at 5180 and 5500 MHz remain, which are the two frequencies in the 5 GHz
        // band.
        assertEquals("[HomeNet 5180, Cafe 5500]", rows(activity));

        // Show-all is chosen first, so the SSID sort is checked on the full list rather than on
        // the filtered one.
        shadowOf(activity).clickMenuItem(R.id.action_filter_show_all);
        shadowOf(activity).clickMenuItem(R.id.action_sort_ssid);
        assertEquals("[Cafe 5500, HomeNet 2437, HomeNet 5180, Neighbour 2412]", rows(activity));
    }

    private static String rows(AppCompatActivity activity) {
        RecyclerView list = activity.findViewById(R.id.wifi_environment_list);
        // Measure specs of 0 are UNSPECIFIED. Laying the list out 5000 pixels tall makes it attach
        // rows for the checks, and only attached children are read below.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            String ssid = ((TextView) holder.itemView.findViewById(R.id.scan_result_ssid)).getText().toString();
            // The frequency comes from the adapter's ScanResult at the holder's adapter position,
            // because the row view is only read for its SSID.
            rows.add(ssid + " " + ((de.zalriza.android.wlanapp.adapters.ScanResultAdapter) list.getAdapter())
                    .getScanResult(holder.getAdapterPosition()).frequency);
        }
        return rows.toString();
    }
}
