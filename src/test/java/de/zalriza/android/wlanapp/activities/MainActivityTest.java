/*
 * Exercises MainActivity under Robolectric with the BoxStandInRule box. It covers app start-up,
 * the drawer and its screens, the first-start screens, Wi-Fi state broadcasts with their bus
 * events, history and notification, NFC and QR Wi-Fi credentials, and the settings and about
 * screens. Before each test, startPhone resets the app singletons and sets up the device
 * fingerprint and Wi-Fi. Every MainActivity built through launch is kept in started and torn down
 * in stopPhone. Broadcasts from networkStateIntent and reconnect drive the connection logic, and
 * the NFC and QR tests read the dialog fragment tagged main_dialog.
 */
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
import android.graphics.ImageFormat;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.squareup.otto.Subscribe;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;

import de.zalriza.android.wlanapp.AppStart;
import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.barcodescanner.BarcodeCaptureActivity;
import de.zalriza.android.wlanapp.database.WlanDataAccess;
import de.zalriza.android.wlanapp.events.WifiConnectedEvent;
import de.zalriza.android.wlanapp.events.WifiDisconnectedEvent;
import de.zalriza.android.wlanapp.fragments.NetworkDeviceSearchFragment;
import de.zalriza.android.wlanapp.measurewifi.activities.WifiMeasureActivity;
import de.zalriza.android.wlanapp.models.ConnectionHistoryEntry;
import de.zalriza.android.wlanapp.repeaterpositioning.activities.RepeaterPositioningActivity;
import de.zalriza.android.wlanapp.utils.WifiConnectionManager;
import de.zalriza.android.wlanapp.utils.WifiInfoPollingService;
import de.zalriza.android.wlanapp.utils.WpsConstants;
import de.zalriza.android.wlanapp.utils.WpsConstants.WpsAttribute;
import de.zalriza.android.wlanapp.wifi.PreferenceHelper;
import de.zalriza.boxstub.BoxStandInRule;
import de.zalriza.fundamentals.util.BusProvider;

/** App start, the main screen with its drawer, the start screens, and the Wi-Fi state broadcasts. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MainActivityTest {

    @Rule
    public BoxStandInRule standIn = new BoxStandInRule();

    private Application app;
    /**
     * Holds every controller launch builds, including those from nfcDialog, so stopPhone can shut
     * each one down after the test.
     */
    private final List<ActivityController<MainActivity>> started = new ArrayList<>();

    @Before
    public void startPhone() throws Exception {
        // Singletons are reset before the phone is set up again, so state left by an earlier test
        // in the same run does not carry over.
        AppStart.resetAppSingletons();
        AppStart.setDeviceFingerprint();
        AppStart.setUpWifi();
        // The application is kept for sending broadcasts, reaching system services and reading its
        // started-service queue.
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopPhone() {
        for (ActivityController<MainActivity> controller : started) {
            controller.pause().stop().destroy();   // off the shared bus
        }
    }

    @Test
    public void appStartOpensTheDatabaseAndStartsConnectionPolling() {
        // Only the first started service is checked, so the polling service must be the first one
        // app start launched.
        assertEquals(WifiInfoPollingService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // A non-null history shows the data access layer is open, and the database file must also
        // exist under the app's database path.
        assertNotNull(WlanDataAccess.getConnectionHistory());
        assertTrue(app.getDatabasePath("FritzAppWlanDB.db").exists());
    }

    @Test
    public void drawerEntriesOpenTheirScreens() {
        MainActivity activity = launch();
        // Idling runs posted work so the pager adapter and the drawer are ready.
        ShadowLooper.idleMainLooper();
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The toolbar's home item opens the drawer, and onOptionsItemSelected must report it as
        // handled.
        assertTrue(activity.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(android.R.id.home)));
        // One second of main-looper time lets the drawer's opening animation run.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        drawer.computeScroll();   // the slide animation's last step
        assertTrue(drawer.isDrawerVisible(activity.findViewById(R.id.left_drawer)));

        // Each row pairs a drawer entry's view id with the activity class it must start.
        Object[][] entries = {
                {R.id.menu_item_wifi_measure, WifiMeasureActivity.class},
                {R.id.menu_item_repeater_positioning, RepeaterPositioningActivity.class},
                {R.id.menu_item_share_wifi, WifiShareActivity.class},
                {R.id.menu_item_qr, BarcodeCaptureActivity.class},
                {R.id.menu_item_connection_details, ConnectionDetailsActivity.class}};
        for (Object[] entry : entries) {
            activity.findViewById((Integer) entry[0]).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            // The started-activity queue can hold earlier intents, so it is drained until the
            // expected class appears. Running out yields null, and the assertion then fails with
            // the class's simple name.
            while (started != null && !((Class<?>) entry[1]).getName().equals(started.getComponent().getClassName())) {
                started = shadowOf(activity).getNextStartedActivity();
            }
            assertNotNull(((Class<?>) entry[1]).getSimpleName(), started);
        }

        // This entry does not start an activity. It puts a fragment into the content area and
        // hides the pager, and back brings the pager back.
        activity.findViewById(R.id.menu_item_home_network_devices).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.activity_content) instanceof NetworkDeviceSearchFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.pager).getVisibility());
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pager).getVisibility());

        // Settings is a framework fragment, so it is found through getFragmentManager, not the
        // support fragment manager.
        activity.findViewById(R.id.menu_item_settings).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.activity_content)
                instanceof de.zalriza.android.wlanapp.fragments.SettingsFragment);

        // Five taps on the logo must start a send intent sharing the database; other queued
        // intents are skipped by their action.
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
        // A last version of -1 makes this launch a first start. It must start both the intro and
        // the Android notice, and it must store a positive version.
        MainActivity first = launch();
        List<String> started = new ArrayList<>();
        // Drains every intent the first launch started into a list of component names.
        for (Intent intent; (intent = shadowOf(first).getNextStartedActivity()) != null; ) {
            started.add(String.valueOf(intent.getComponent()));
        }
        assertTrue(started.toString(), started.toString().contains(IntroViewActivity.class.getName()));
        assertTrue(started.toString().contains(AndroidPieActivity.class.getName()));
        assertTrue(PreferenceHelper.getLastVersion() > 0);

        // The second launch sees the stored version, so none of the intents it starts may name the
        // intro.
        MainActivity second = launch();
        for (Intent intent; (intent = shadowOf(second).getNextStartedActivity()) != null; ) {
            assertFalse(String.valueOf(intent.getComponent()).contains(IntroViewActivity.class.getName()));
        }
    }

    @Test
    public void wifiBroadcastsReachTheScreensTheHistoryAndTheNotification() {
        // The anonymous subscriber collects connect and disconnect events posted to the shared
        // bus, in the order they arrive.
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
            // The stored connection state is cleared and notifications are switched on, so the
            // following connect counts as new and may notify.
            PreferenceHelper.setWifiConnectedState(0);
            PreferenceHelper.getPreferences().edit().putBoolean(app.getString(R.string.preferences_key_notifications), true).commit();
            app.sendBroadcast(networkStateIntent(NetworkInfo.State.CONNECTED, NetworkInfo.DetailedState.CONNECTED));
            ShadowLooper.idleMainLooper();
            assertTrue(events.isEmpty());   // only MainActivity registers the receiver

            launch();
            app.sendBroadcast(networkStateIntent(NetworkInfo.State.CONNECTED, NetworkInfo.DetailedState.CONNECTED));
            ShadowLooper.idleMainLooper();
            // After launch, the same broadcast posts a WifiConnectedEvent. It also stores the
            // BSSID from the Wi-Fi set-up and posts the connection notification under id 1337.
            assertTrue(events.get(events.size() - 1) instanceof WifiConnectedEvent);
            assertEquals(AppStart.HOME_BSSID, PreferenceHelper.getConnectionBssid());
            NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            assertNotNull(shadowOf(notifications).getNotification(1337));

            // Counting before the disconnect shows that exactly one event follows, and that it is
            // the disconnect.
            int before = events.size();
            app.sendBroadcast(networkStateIntent(NetworkInfo.State.DISCONNECTED, NetworkInfo.DetailedState.DISCONNECTED));
            ShadowLooper.idleMainLooper();
            assertEquals(before + 1, events.size());
            assertTrue(events.get(before) instanceof WifiDisconnectedEvent);
            // Disconnecting clears the stored BSSID to the empty string.
            assertEquals("", PreferenceHelper.getConnectionBssid());
            List<ConnectionHistoryEntry> history = WlanDataAccess.getConnectionHistory();
            // One connect and one disconnect leave at least two history entries.
            assertTrue(history.size() >= 2);
        } finally {
            // Unregistering in finally keeps the subscriber off the shared bus even when an
            // assertion fails.
            BusProvider.getBus().unregister(subscriber);
        }
    }

    @Test
    public void aSwipedNotificationStaysAwayOnReconnectToTheSameAccessPointOnly() throws Exception {
        // access points whose BSSIDs have hex letters, in lower case as phones report them
        AppStart.connect(app, "00:1a:2b:3c:4d:5e", 2412, -71);
        // Notifications are on and the connection state is cleared, as in the broadcast test, so
        // the first reconnect notifies.
        PreferenceHelper.setWifiConnectedState(0);
        PreferenceHelper.getPreferences().edit().putBoolean(app.getString(R.string.preferences_key_notifications), true).commit();
        launch();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        reconnect();
        assertNotNull(shadowOf(notifications).getNotification(1337));

        // Cancelling the notification and sending the deleted action to the receiver acts like the
        // user swiping it away.
        notifications.cancel(1337);
        new de.zalriza.android.wlanapp.receiver.NotificationBroadcastReceiver()
                .onReceive(app, new Intent("notification_deleted_action"));
        // Reconnecting to the same access point must not post the notification again.
        reconnect();
        assertNull(shadowOf(notifications).getNotification(1337));

        // A different BSSID on 5500 MHz counts as another access point, so the notification comes
        // back.
        AppStart.connect(app, "00:1a:2b:3c:4d:60", 5500, -80);
        reconnect();
        assertNotNull(shadowOf(notifications).getNotification(1337));
    }

    private void reconnect() {
        // Sends a disconnect and then a connect, and one idle afterwards handles both broadcasts
        // in order.
        app.sendBroadcast(networkStateIntent(NetworkInfo.State.DISCONNECTED, NetworkInfo.DetailedState.DISCONNECTED));
        app.sendBroadcast(networkStateIntent(NetworkInfo.State.CONNECTED, NetworkInfo.DetailedState.CONNECTED));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void scanResultsOfTheBroadcastTakeTheConnectionsBssidForm() throws Exception {
        launch();
        AppStart.connect(app, "00:1a:2b:3c:4d:5e", 2412, -71);   // in lower case as phones report it
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifiManager).setScanResults(Arrays.asList(ShadowScanResult.newInstance(AppStart.HOME_SSID,
                "00:1a:2b:3c:4d:5e", "[WPA2-PSK-CCMP][ESS]", -71, 2412)));
        // The scan-results broadcast makes the app read the list set on the Wi-Fi manager's
        // shadow.
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        ShadowLooper.idleMainLooper();
        WifiConnectionManager connectionManager = WifiConnectionManager.getInstance(app);
        // The stored scan result carries the BSSID in upper case, even though the connection and
        // the scan both reported it in lower case.
        assertEquals("00:1A:2B:3C:4D:5E", connectionManager.getScanResults().get(0).BSSID);
        // 2412 MHz is a 2.4 GHz channel frequency, so the connection must count as 2.4 GHz.
        assertTrue(connectionManager.isConnectedTo24Ghz());   // the 5 GHz switch's cue
    }

    @Test
    public void wifiTagInTheStandardLayoutOpensTheFilledConnectDialogAndOneWithoutCredentialTheError() {
        // The credential is a run of WPS attributes (SSID, authentication, encryption, network key
        // and MAC address), each encoded by its own attribute.
        byte[] credential = concat(WpsAttribute.SSID.encode(AppStart.HOME_SSID.getBytes()),
                WpsAttribute.AUTH_TYPE.encode(WpsConstants.AuthType.WPA2_PERSONAL.getTagBytes()),
                WpsAttribute.ENCR_TYPE.encode(WpsConstants.EncryptionType.AES.getTagBytes()),
                WpsAttribute.NETWORK_KEY.encode("home-pass-1".getBytes()),
                WpsAttribute.MAC_ADDR.encode(new byte[]{-1, -1, -1, -1, -1, -1}));
        byte[] version = WpsAttribute.VERSION.encode(new byte[]{0x10});
        // The tag payload is the version attribute followed by the credential attribute, which
        // wraps the run above.
        android.app.Dialog dialog = nfcDialog(concat(version, WpsAttribute.CRED.encode(credential)));
        // The connect dialog's title is the SSID, and its password field holds the network key.
        assertEquals(AppStart.HOME_SSID, ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("home-pass-1", ((TextView) dialog.findViewById(R.id.connection_dialog_password)).getText().toString());

        // A payload with only the version attribute carries no credential, so the dialog shows the
        // read error message instead.
        dialog = nfcDialog(version);
        assertEquals(app.getString(R.string.nfc_read_error), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void wifiTagWithoutMacAddressOpensTheFilledConnectDialog() {
        // This is the same credential without the MAC address attribute, and the dialog must still
        // fill in the key.
        byte[] credential = concat(WpsAttribute.SSID.encode(AppStart.HOME_SSID.getBytes()),
                WpsAttribute.AUTH_TYPE.encode(WpsConstants.AuthType.WPA2_PERSONAL.getTagBytes()),
                WpsAttribute.ENCR_TYPE.encode(WpsConstants.EncryptionType.AES.getTagBytes()),
                WpsAttribute.NETWORK_KEY.encode("home-pass-1".getBytes()));
        android.app.Dialog dialog = nfcDialog(concat(WpsAttribute.VERSION.encode(new byte[]{0x10}),
                WpsAttribute.CRED.encode(credential)));
        assertEquals("home-pass-1", ((TextView) dialog.findViewById(R.id.connection_dialog_password)).getText().toString());
    }

    private android.app.Dialog nfcDialog(byte[] payload) {
        // The payload goes into one MIME record of the WPS type inside a single NDEF message.
        NdefMessage message = new NdefMessage(NdefRecord.createMime("application/vnd.wfa.wsc", payload));
        // Each call launches a new MainActivity with an NDEF_DISCOVERED intent, recorded in
        // started like any other launch.
        MainActivity activity = launch(new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{message}));
        ShadowLooper.idleMainLooper();
        // The dialog fragment tagged main_dialog holds the dialog the intent produced.
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("main_dialog")).getDialog();
    }

    private static byte[] concat(byte[]... parts) {
        // Parts are written in argument order. A 3-byte part and a 2-byte part give 5 bytes, and
        // no parts give an empty array.
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    @Test
    public void settingsFromTheDrawerStoreTheChoiceAndNotificationsOffCancelTheNotification() {
        // Notifications are on and the last connected BSSID is empty before the notification is
        // shown by hand.
        PreferenceHelper.getPreferences().edit().putBoolean(app.getString(R.string.preferences_key_notifications), true).commit();
        PreferenceHelper.setLastConnectedBssid("");
        MainActivity activity = launch();
        // The notifier is called directly, so the notification exists without any Wi-Fi broadcast.
        new de.zalriza.android.wlanapp.utils.ConnectionNotifier(activity).showConnectionNotification(true);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notifications).getNotification(1337));

        activity.findViewById(R.id.menu_item_settings).performClick();
        ShadowLooper.idleMainLooper();
        // The settings fragment is a framework PreferenceFragment. Clicking its notifications
        // checkbox turns the option off, and that must also cancel the notification already shown.
        android.preference.PreferenceFragment settings =
                (android.preference.PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.activity_content);
        ((android.preference.CheckBoxPreference) settings.findPreference(app.getString(R.string.preferences_key_notifications)))
                .performClick(settings.getPreferenceScreen());
        assertFalse(PreferenceHelper.areNotificationsEnabled(app));
        assertNull(shadowOf(notifications).getNotification(1337));

        // The about entry must start SettingsAboutActivity; other queued intents are skipped until
        // it appears.
        settings.findPreference(app.getString(R.string.preferences_key_about)).performClick(settings.getPreferenceScreen());
        Intent about = shadowOf(activity).getNextStartedActivity();
        while (about != null && !String.valueOf(about.getComponent()).contains(SettingsAboutActivity.class.getName())) {
            about = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(about);
    }

    @Test
    public void aboutShowsTheChangelogAndTrackingOffIsStored() {
        // This screen is built on its own, not through launch, so it is not in started and
        // stopPhone does not tear it down.
        SettingsAboutActivity about = Robolectric.buildActivity(SettingsAboutActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        android.support.v7.preference.PreferenceFragmentCompat fragment = (android.support.v7.preference.PreferenceFragmentCompat)
                about.getSupportFragmentManager().findFragmentById(R.id.activity_content);
        // The changelog entry must show a dialog whose message is not empty.
        fragment.findPreference(app.getString(R.string.preferences_key_changelog)).performClick();
        android.app.Dialog changelog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(changelog.isShowing());
        assertTrue(((android.widget.TextView) changelog.findViewById(android.R.id.message)).getText().length() > 0);

        // Tracking starts not opted out. Clicking the tracking entry must store the opt-out, after
        // which the latest dialog is no longer the changelog.
        assertFalse(de.zalriza.fundamentals.tracking2.TrackingHelper.isTrackingOptedOut());
        fragment.findPreference(app.getString(R.string.preferences_key_tracking)).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(de.zalriza.fundamentals.tracking2.TrackingHelper.isTrackingOptedOut());
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() != changelog);
    }

    @Test
    public void scannedWifiQrCodeOpensTheFilledConnectDialogAndOtherCodesTheInvalidCodeDialog() throws Exception {
        MainActivity activity = launch();
        // The QR entry starts the scanner; earlier queued intents are skipped until the scanner's
        // intent appears.
        activity.findViewById(R.id.menu_item_qr).performClick();
        Intent scanner = shadowOf(activity).getNextStartedActivity();
        while (!BarcodeCaptureActivity.class.getName().equals(scanner.getComponent().getClassName())) {
            scanner = shadowOf(activity).getNextStartedActivity();
        }

        // The result arrives as SUCCESS with a Barcode decoded from a real QR image of a WIFI
        // string, so the activity parses a genuine detector result.
        shadowOf(activity).receiveResult(scanner, CommonStatusCodes.SUCCESS,
                new Intent().putExtra("Barcode", scanned("WIFI:T:WPA;S:" + AppStart.HOME_SSID + ";P:home-pass-1;;")));
        ShadowLooper.idleMainLooper();
        android.app.Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("main_dialog")).getDialog();
        assertEquals(AppStart.HOME_SSID, ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("home-pass-1", ((TextView) dialog.findViewById(R.id.connection_dialog_password)).getText().toString());
        // The first dialog is dismissed before the second result is delivered.
        dialog.dismiss();

        shadowOf(activity).receiveResult(scanner, CommonStatusCodes.SUCCESS,
                new Intent().putExtra("Barcode", scanned("https://example.org/")));
        ShadowLooper.idleMainLooper();
        dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("main_dialog")).getDialog();
        assertEquals(app.getString(R.string.barcode_invalid),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    /** The scanner's detector reads the QR code of the text from a camera frame. */
    private Barcode scanned(String text) throws Exception {
        // ZXing renders the text as a 200 by 200 module matrix.
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        // An NV21 frame is a full-size luminance plane followed by a half-size chroma plane. Here
        // that is 200*200 = 40000 bytes plus 20000, or 60000 in all.
        byte[] frame = new byte[200 * 200 * 3 / 2];
        for (int i = 0; i < 200 * 200; i++) {
            // Only the luminance plane is filled, row by row. Index i is column i % 200 and row i
            // / 200, so i = 201 is column 1 of row 1. Set modules become 0 (black) and the rest
            // 255 (white).
            frame[i] = qr.get(i % 200, i / 200) ? 0 : (byte) 255;
        }
        // The Play services barcode detector decodes the frame, and valueAt(0) returns the first
        // barcode it found.
        return new BarcodeDetector.Builder(app).build().detect(new Frame.Builder()
                .setImageData(ByteBuffer.wrap(frame), 200, 200, ImageFormat.NV21).build()).valueAt(0);
    }

    private MainActivity launch() {
        // A null intent builds the activity without a launch intent.
        return launch(null);
    }

    private MainActivity launch(Intent intent) {
        // setup drives the activity through create, start and resume, and the controller is
        // recorded before the activity is returned.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        started.add(controller);
        return controller.get();
    }

    private static Intent networkStateIntent(NetworkInfo.State state, NetworkInfo.DetailedState detailed) {
        // Builds a Wi-Fi NetworkInfo, marked available and carrying the given state and detailed
        // state, inside a network state change broadcast.
        NetworkInfo info = ShadowNetworkInfo.newInstance(detailed, android.net.ConnectivityManager.TYPE_WIFI, 0, true, state);
        return new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info);
    }
}
