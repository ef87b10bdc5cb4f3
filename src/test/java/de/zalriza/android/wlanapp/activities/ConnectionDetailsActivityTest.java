/*
 * Checks the connection details screen once the phone's device fingerprint and Wi-Fi are set up
 * and the BoxStandInRule box is running. The report text must carry phone, box and Wi-Fi values,
 * and the share button must hand exactly that text to a send intent.
 */
package de.zalriza.android.wlanapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import de.zalriza.android.wlanapp.AppStart;
import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.boxstub.BoxStandInRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ConnectionDetailsActivityTest {

    @Rule
    public BoxStandInRule standIn = new BoxStandInRule();

    @Test
    public void reportHoldsPhoneBoxAndWifiValuesAndIsSharedAsSendIntent() throws Exception {
        AppStart.setDeviceFingerprint();
        AppStart.setUpWifi();
        ConnectionDetailsActivity activity = Robolectric.setupActivity(ConnectionDetailsActivity.class);
        TextView report = activity.findViewById(R.id.connection_details_text_view);
        // The report is filled after setup returns, so the test polls until the text is non-empty
        // instead of reading it at once.
        BoxStandInRule.await(() -> report.getText().length() != 0);
        String text = report.getText().toString();
        for (String value : new String[]{"Home Box 7000", "154.07.29", "HomeNet", AppStart.HOME_BSSID, "127.0.0.1", "Neighbour"}) {
            assertTrue(value + " in\n" + text, text.contains(value));
        }

        activity.findViewById(R.id.floating_action_share).performClick();
        // The started activity is a chooser, and the real share intent rides in its EXTRA_INTENT
        // extra.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        // The shared text must equal the displayed report character for character, not just
        // contain the values.
        assertEquals(text, share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
