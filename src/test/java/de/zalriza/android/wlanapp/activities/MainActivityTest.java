package de.zalriza.android.wlanapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import de.zalriza.android.wlanapp.AppStart;
import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.barcodescanner.BarcodeCaptureActivity;
import de.zalriza.android.wlanapp.database.WlanDataAccess;
import de.zalriza.android.wlanapp.events.WifiConnectedEvent;
import de.zalriza.android.wlanapp.events.WifiDisconnectedEvent;
import de.zalriza.android.wlanapp.fragments.NetworkDeviceSearchFragment;
import de.zalriza.android.wlanapp.measurewifi.activities.WifiMeasureActivity;
import de.zalriza.android.wlanapp.models.ConnectionHistoryEntry;
import de.zalriza.android.wlanapp.receiver.WifiChangeReceiver;
import de.zalriza.android.wlanapp.repeaterpositioning.activities.RepeaterPositioningActivity;
import de.zalriza.android.wlanapp.utils.WifiInfoPollingService;
import de.zalriza.android.wlanapp.wifi.PreferenceHelper;
import de.zalriza.boxstub.BoxStandIn;
import de.zalriza.fundamentals.util.BusProvider;

/** App start, the main screen with its drawer, the start screens, and the Wi-Fi state broadcasts. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MainActivityTest {

    private BoxStandIn box;
    private Application app;

    @Before
    public void startPhone() throws Exception {
        box = AppStart.startBox();
        AppStart.setDeviceFingerprint();
        AppStart.setUpWifi();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopBox() {
        box.stop();
    }

    @Test
    public void appStartOpensTheDatabaseAndStartsConnectionPolling() {
        assertEquals(WifiInfoPollingService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNotNull(WlanDataAccess.getConnectionHistory());
        assertTrue(app.getDatabasePath("FritzAppWlanDB.db").exists());
    }

    @Test
    public void drawerEntriesOpenTheirScreens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        assertTrue(activity.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(android.R.id.home)));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        drawer.computeScroll();   // the slide animation's last step
        assertTrue(drawer.isDrawerVisible(activity.findViewById(R.id.left_drawer)));

        Object[][] entries = {
                {R.id.menu_item_wifi_measure, WifiMeasureActivity.class},
                {R.id.menu_item_repeater_positioning, RepeaterPositioningActivity.class},
                {R.id.menu_item_share_wifi, WifiShareActivity.class},
                {R.id.menu_item_qr, BarcodeCaptureActivity.class},
                {R.id.menu_item_connection_details, ConnectionDetailsActivity.class}};
        for (Object[] entry : entries) {
            activity.findViewById((Integer) entry[0]).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            while (started != null && !((Class<?>) entry[1]).getName().equals(started.getComponent().getClassName())) {
                started = shadowOf(activity).getNextStartedActivity();
            }
            assertNotNull(((Class<?>) entry[1]).getSimpleName(), started);
        }

        activity.findViewById(R.id.menu_item_home_network_devices).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.activity_content) instanceof NetworkDeviceSearchFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.pager).getVisibility());
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pager).getVisibility());

        activity.findViewById(R.id.menu_item_settings).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.activity_content)
                instanceof de.zalriza.android.wlanapp.fragments.SettingsFragment);

        for (int tap = 0; tap < 5; tap++) {
            activity.findViewById(R.id.fritz_logo).performClick();
        }
        Intent share = shadowOf(activity).getNextStartedActivity();
        while (share != null && !Intent.ACTION_SEND.equals(share.getAction())) {
            share = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("database shared after five taps on the logo", share);
    }

    @Test
    public void firstStartShowsTheIntroOnceAndTheAndroidNotice() {
        PreferenceHelper.setLastVersion(-1);   // no earlier start
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> started = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(first).getNextStartedActivity()) != null; ) {
            started.add(String.valueOf(intent.getComponent()));
        }
        assertTrue(started.toString(), started.toString().contains(IntroViewActivity.class.getName()));
        assertTrue(started.toString().contains(AndroidPieActivity.class.getName()));
        assertTrue(PreferenceHelper.getLastVersion() > 0);

        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Intent intent; (intent = shadowOf(second).getNextStartedActivity()) != null; ) {
            assertFalse(String.valueOf(intent.getComponent()).contains(IntroViewActivity.class.getName()));
        }
    }

    @Test
    public void wifiBroadcastsReachTheScreensTheHistoryAndTheNotification() {
        final List<Object> events = new ArrayList<>();
        Object subscriber = new Object() {
            @Subscribe
            public void onConnected(WifiConnectedEvent event) {
                events.add(event);
            }

            @Subscribe
            public void onDisconnected(WifiDisconnectedEvent event) {
                events.add(event);
            }
        };
        BusProvider.getBus().register(subscriber);
        try {
            PreferenceHelper.setWifiConnectedState(0);
            PreferenceHelper.getPreferences().edit().putBoolean(app.getString(R.string.preferences_key_notifications), true).commit();
            app.sendBroadcast(networkStateIntent(NetworkInfo.State.CONNECTED, NetworkInfo.DetailedState.CONNECTED));
            ShadowLooper.idleMainLooper();
            assertTrue(events.isEmpty());   // only MainActivity registers the receiver

            Robolectric.buildActivity(MainActivity.class).setup();
            app.sendBroadcast(networkStateIntent(NetworkInfo.State.CONNECTED, NetworkInfo.DetailedState.CONNECTED));
            ShadowLooper.idleMainLooper();
            assertTrue(events.get(events.size() - 1) instanceof WifiConnectedEvent);
            assertEquals(AppStart.HOME_BSSID, PreferenceHelper.getConnectionBssid());
            NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            assertNotNull(shadowOf(notifications).getNotification(1337));

            new de.zalriza.android.wlanapp.receiver.NotificationBroadcastReceiver()
                    .onReceive(app, new Intent("notification_deleted_action"));
            assertEquals(AppStart.HOME_BSSID, PreferenceHelper.getLastConnectedBssid());

            int before = events.size();
            app.sendBroadcast(networkStateIntent(NetworkInfo.State.DISCONNECTED, NetworkInfo.DetailedState.DISCONNECTED));
            ShadowLooper.idleMainLooper();
            assertEquals(before + 1, events.size());
            assertTrue(events.get(before) instanceof WifiDisconnectedEvent);
            assertEquals("", PreferenceHelper.getConnectionBssid());
            List<ConnectionHistoryEntry> history = WlanDataAccess.getConnectionHistory();
            assertTrue(history.size() >= 2);
        } finally {
            BusProvider.getBus().unregister(subscriber);
        }
    }

    private static Intent networkStateIntent(NetworkInfo.State state, NetworkInfo.DetailedState detailed) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(detailed, android.net.ConnectivityManager.TYPE_WIFI, 0, true, state);
        return new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info);
    }
}
