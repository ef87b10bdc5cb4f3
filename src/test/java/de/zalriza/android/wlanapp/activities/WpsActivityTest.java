/*
 * Tests the WPS screen with a WifiManager shadow that records the WPS callback and reports the
 * start at once. The test, not a router, then decides when WPS succeeds. WpsManager's static busy
 * flag and instance are reset by reflection, so state left by earlier tests in the JVM can't block
 * the start. Choreographer frames are paused so they follow the idled clock. After six seconds the
 * countdown reads 115 and the screen stays open; completing the stored callback closes it and
 * shows the success toast.
 */
package de.zalriza.android.wlanapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.wifi.WifiManager;
import android.net.wifi.WpsInfo;
import android.os.Looper;
import android.widget.TextView;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.wps.WpsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WpsActivityTest.PhoneWps.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class WpsActivityTest {

    /** The phone's WPS: it starts and waits for the router's button. */
    @Implements(WifiManager.class)
    public static class PhoneWps extends ShadowWifiManager {
        /**
         * Callback from the latest startWps; it is static so the test can finish WPS from outside
         * the shadow, and it stays set across tests in the same JVM.
         */
        static WifiManager.WpsCallback waiting;

        @Implementation
        protected void startWps(WpsInfo config, WifiManager.WpsCallback callback) {
            waiting = callback;
            // Reports the start right away, with a null PIN, before any result arrives.
            callback.onStarted(null);
        }
    }

    @Test
    public void wpsStartsCountsDownAndClosesOnTheResult() {
        // The fingerprint is set before getApplication forces the lazily loaded application to
        // start, so the app sees this device.
        ShadowBuild.setFingerprint("phone/device:15/release");
        RuntimeEnvironment.getApplication();
        // A fresh WPS facade on this phone's WifiManager (earlier tests in this JVM may have made one).
        ReflectionHelpers.setStaticField(WpsManager.class, "busy", new AtomicBoolean(false));
        // Builds a new WpsManager through reflection so that it binds to this test's WifiManager
        // and replaces any cached instance.
        ReflectionHelpers.setStaticField(WpsManager.class, "instance", ReflectionHelpers.callConstructor(WpsManager.class));
        ShadowChoreographer.setPaused(true); // frames as the clock goes, not all at once
        WpsActivity activity = Robolectric.buildActivity(WpsActivity.class).setup().get();
        assertEquals(activity.getString(R.string.actionbar_title_wps), activity.getSupportActionBar().getTitle().toString());
        TextView time = activity.findViewById(R.id.wps_time);
        // Together with the next idle, six seconds of main-looper time pass before the countdown
        // text is read as 115.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the countdown's first frame
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("115", time.getText().toString());
        assertFalse(activity.isFinishing());

        PhoneWps.waiting.onSucceeded(); // the router's WPS button was pressed
        // Runs the main-thread work posted by the success callback, which finishes the activity
        // and shows the toast, before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.toast_message_wps_success), ShadowToast.getTextOfLatestToast());
    }
}
