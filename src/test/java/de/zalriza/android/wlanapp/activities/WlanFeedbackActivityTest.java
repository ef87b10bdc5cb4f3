package de.zalriza.android.wlanapp.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.ViewGroup;
import android.widget.EditText;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.boxstub.BoxStandIn;
import de.zalriza.boxstub.BoxStandInRule;
import de.zalriza.boxstub.BoxState;
import de.zalriza.fundamentals.logger.Logger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WlanFeedbackActivityTest {

    @Before
    public void forgetFileProviderRoots() throws Exception {
        // FileProvider keeps the roots of the first context it saw; each test has its own data dir
        de.zalriza.android.wlanapp.AppStart.resetAppSingletons();
    }

    @Test
    public void sendMailsTheFeedbackWithBoxNameFirmwareAndTheLog() throws Exception {
        BoxState state = new BoxState();
        BoxStandIn box = de.zalriza.android.wlanapp.AppStart.startBox(state);
        try {
            Application app = RuntimeEnvironment.getApplication();
            Logger.getInstance(app);
            Logger.logInfo("FeedbackTest", "guest Wi-Fi switched on");
            WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
            WifiInfo connection = ShadowWifiInfo.newInstance();
            shadowOf(connection).setBSSID("aa:bb:cc:dd:ee:ff");
            shadowOf(wifi).setConnectionInfo(connection);
            DhcpInfo dhcp = new DhcpInfo();
            dhcp.gateway = 0x0100007f; // 127.0.0.1, lowest byte first
            shadowOf(wifi).setDhcpInfo(dhcp);

            WlanFeedbackActivity activity = Robolectric.buildActivity(WlanFeedbackActivity.class).setup().get();
            ViewGroup form = (ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
            ((EditText) form.getChildAt(0)).setText("The guest network drops");
            shadowOf(activity).clickMenuItem(1);
            BoxStandInRule.await(() -> shadowOf(activity).peekNextStartedActivity() != null);

            Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, mail.getAction());
            assertArrayEquals(new String[]{app.getString(R.string.feedback_email)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
            String text = mail.getStringExtra(Intent.EXTRA_TEXT);
            assertTrue(text, text.startsWith("The guest network drops"));
            assertTrue(text, text.contains(state.model + "\n" + state.firmware));
            Uri log = mail.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content://de.zalriza.android.wlanapp.basic/files/protokoll.txt", log.toString());
            String attached = new String(java.nio.file.Files.readAllBytes(Logger.getProtocolFile().toPath()), "UTF-8");
            assertTrue(attached, attached.contains("I/FeedbackTest: guest Wi-Fi switched on"));
        } finally {
            box.stop();
            de.zalriza.android.wlanapp.AppStart.clearEndpoints();
        }
    }
}
