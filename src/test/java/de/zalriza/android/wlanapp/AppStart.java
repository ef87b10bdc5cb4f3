package de.zalriza.android.wlanapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import de.zalriza.android.wlanapp.activities.MainActivity;
import de.zalriza.android.wlanapp.database.WlanDataAccess;
import de.zalriza.android.wlanapp.measurewifi.models.Measurement;
import de.zalriza.boxstub.BoxStandIn;
import de.zalriza.boxstub.BoxStandInRule;
import de.zalriza.boxstub.BoxState;
import de.zalriza.webstub.VendorWebStandIn;

/**
 * The start command's host part (README, "Start"): starts the box stand-in, gives the phone a device
 * fingerprint and a Wi-Fi environment whose gateway is the stand-in, launches the launcher activity
 * as Android would (the Application first) and saves a PNG of the screen as target/start.png.
 * Its static parts are the phone that the whole-app tests use too; tests that have the phone
 * disconnect or reconnect add @Config(shadows = AppStart.PhoneWifiManager.class).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    public static final String HOME_SSID = "HomeNet";
    public static final String HOME_BSSID = "24:65:11:00:00:01";
    public static final String HOME_5GHZ_BSSID = "24:65:11:00:00:02";

    private static final String[] BOX_ENDPOINTS = {"49000", "80", "239.255.255.250", "1900", "router.example",
            "gateway.example", "192.168.178.1"};
    private static final String[] WEB_ENDPOINTS = {"http://updates.example", "http://ftp.vendor.example/router/beta/",
            "http://checkip.amazonaws.com"};

    /** Starts the box stand-in on 127.0.0.1 and points the app's fixed box addresses at it. */
    public static BoxStandIn startBox() throws IOException {
        return startBox(new BoxState());
    }

    public static BoxStandIn startBox(BoxState state) throws IOException {
        BoxStandIn box = new BoxStandIn(state).start(0, 0);
        String http = Integer.toString(box.httpPort());
        setEndpoints(BOX_ENDPOINTS, http, http, "127.0.0.1", Integer.toString(box.ssdpPort()), "127.0.0.1", "127.0.0.1",
                "127.0.0.1");
        return box;
    }

    /** Starts the vendor's web services' stand-in and points the app's update and IP-check addresses at it. */
    public static VendorWebStandIn startWeb() throws IOException {
        VendorWebStandIn web = new VendorWebStandIn().start(0);
        setEndpoints(WEB_ENDPOINTS, web.url(), web.url() + "/router/beta/", web.url());
        return web;
    }

    private static void setEndpoints(String[] fixedValues, String... values) {
        for (int i = 0; i < fixedValues.length; i++) {
            System.setProperty("endpoint." + fixedValues[i], values[i]);
        }
    }

    public static void clearEndpoints() {
        for (String[] fixedValues : new String[][]{BOX_ENDPOINTS, WEB_ENDPOINTS}) {
            for (String value : fixedValues) {
                System.clearProperty("endpoint." + value);
            }
        }
    }

    /**
     * The app's process-wide singletons keep the first app of a test process (its context and
     * preferences, the bus with earlier screens, FileProvider's roots): a test of the whole app
     * starts them anew before its app is created.
     */
    public static void resetAppSingletons() throws ReflectiveOperationException {
        clearStatic(de.zalriza.fundamentals.util.BusProvider.class, "bus");
        clearStatic(de.zalriza.android.wlanapp.wifi.PreferenceHelper.class, "instance");
        clearStatic(de.zalriza.fundamentals.util.Toaster.class, "instance");
        clearStatic(de.zalriza.android.wlanapp.utils.WifiConnectionManager.class, "instance");
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    private static void clearStatic(Class<?> type, String field) throws ReflectiveOperationException {
        java.lang.reflect.Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** A device's fingerprint: the app leaves its database out under Robolectric's own. */
    public static void setDeviceFingerprint() {
        ShadowBuild.setFingerprint("zalriza/phone/phone:15/AP3A/1:user/release-keys");
    }

    /**
     * Creates the Application as Android would and lets its start-up thread finish clearing stored
     * measurements: that thread hands the delete to DBFlow's query thread, so a query queued after it
     * answers once the delete is done.
     */
    public static void createApplication() throws InterruptedException {
        java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
        RuntimeEnvironment.getApplication();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread.getName().startsWith("Thread-")) {
                thread.join(2000);
            }
        }
        java.util.concurrent.atomic.AtomicBoolean cleared = new java.util.concurrent.atomic.AtomicBoolean();
        WlanDataAccess.observeAllMeasurements(new com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction.QueryResultListCallback<Measurement>() {
            @Override
            public void onListQueryResult(com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction task, java.util.List<Measurement> result) {
                cleared.set(true);
            }
        });
        BoxStandInRule.await(cleared::get);
    }

    /**
     * Networks on both bands around the phone (a WPS neighbour on 2.4 GHz, an open cafe on 5 GHz),
     * connected to the home network's 2.4 GHz radio on loopback, whose gateway is the box stand-in.
     */
    public static Application setUpWifi() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(true);
        shadowOf(wifiManager).setIs5GHzBandSupported(true);
        shadowOf(wifiManager).setScanResults(Arrays.asList(
                scanResult(HOME_SSID, HOME_BSSID, "[WPA2-PSK-CCMP][ESS]", -45, 2437),
                scanResult(HOME_SSID, HOME_5GHZ_BSSID, "[WPA2-PSK-CCMP][ESS]", -62, 5180),
                scanResult("Neighbour", "00:1a:2b:3c:4d:5e", "[WPA2-PSK-CCMP][WPS][ESS]", -71, 2412),
                scanResult("Cafe", "00:1a:2b:3c:4d:60", "[ESS]", -80, 5500)));
        connect(app, HOME_BSSID, 2437, -45);

        DhcpInfo dhcpInfo = new DhcpInfo();
        dhcpInfo.ipAddress = 0x0200007f;   // 127.0.0.2, little-endian as Android stores it
        dhcpInfo.gateway = dhcpInfo.serverAddress = dhcpInfo.dns1 = 0x0100007f;   // 127.0.0.1, the box stand-in
        dhcpInfo.netmask = 0x00ffffff;     // 255.255.255.0
        shadowOf(wifiManager).setDhcpInfo(dhcpInfo);

        NetworkInfo networkInfo = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager connectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivityManager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, networkInfo);
        shadowOf(connectivityManager).setActiveNetworkInfo(networkInfo);
        return app;
    }

    /** Connects the phone to a radio of the home network. */
    public static void connect(Context context, String bssid, int frequency, int rssi) throws IOException {
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        ShadowWifiInfo shadowInfo = shadowOf(wifiInfo);
        shadowInfo.setSSID(HOME_SSID);
        shadowInfo.setBSSID(bssid);
        shadowInfo.setRssi(rssi);
        shadowInfo.setFrequency(frequency);
        shadowInfo.setLinkSpeed(frequency > 5000 ? 866 : 144);
        shadowInfo.setNetworkId(1);
        shadowInfo.setSupplicantState(SupplicantState.COMPLETED);
        shadowInfo.setInetAddress(InetAddress.getByName("127.0.0.2"));
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
    }

    private static ScanResult scanResult(String ssid, String bssid, String caps, int level, int frequency) {
        return ShadowScanResult.newInstance(ssid, bssid, caps, level, frequency);
    }

    /** Robolectric's Wi-Fi shadow plus what a phone answers an app targeting API 28 that it leaves out. */
    @Implements(WifiManager.class)
    public static class PhoneWifiManager extends ShadowWifiManager {
        @Implementation
        protected boolean disconnect() {
            return true;
        }

        @Implementation
        protected boolean reassociate() {
            return true;
        }
    }

    /** Draws the activity's window as a person would see it and saves it as a PNG. */
    public static File saveScreen(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", name);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void start() throws Exception {
        BoxStandIn box = startBox();
        try {
            setDeviceFingerprint();
            setUpWifi();
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            ShadowLooper.idleMainLooper();
            System.out.println("Screen saved: " + saveScreen(activity, "start.png").getAbsolutePath());
        } finally {
            box.stop();
        }
    }
}
