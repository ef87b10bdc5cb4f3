/*
 * Static helpers for the Wi-Fi screens: QR and NFC credential sharing, checks on the current
 * connection and 5 GHz support, export of the database and other files through FileProvider, and
 * device name, icon and suffix lookups. The 5 GHz check stores any positive answer in
 * PreferenceHelper, so later calls stop at the first test. getDeviceName shares a static
 * age-limited cache.
 */
package de.zalriza.android.wlanapp.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.util.TypedValue;
import android.widget.Toast;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.database.WlanDataAccess;
import de.zalriza.android.wlanapp.models.NetworkDevice;
import de.zalriza.android.wlanapp.models.NetworkSubDevice;
import de.zalriza.android.wlanapp.wifi.PreferenceHelper;
import de.zalriza.fundamentals.logger.Logger;
import de.zalriza.fundamentals.oui.MacVendors;
import de.zalriza.fundamentals.util.DeviceIcons;
import de.zalriza.fundamentals.util.StringUtils;
import de.zalriza.fundamentals.util.SystemUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WlanUtils {

    /**
     * Maps sub-devices to friendly names; it is built with an age limit of 60 * 1000, so a stored
     * name is reused until it expires.
     */
    private static final MaxAgeCache<NetworkSubDevice, String> deviceNameCache = new MaxAgeCache<NetworkSubDevice, String>(60 * 1000);

    /**
     * Uses the default locale's shared NumberFormat, so -67 becomes -67 dBm; the fraction setting
     * has no effect on an int.
     */
    public static String formatSignalStrength(int signallevel) {
        numberFormat.setMaximumFractionDigits(2);
        return numberFormat.format(signallevel) + " dBm";
    }

    private static NumberFormat numberFormat = NumberFormat.getInstance();

    /**
     * Backslashes are escaped first so that those added for the other characters are not doubled;
     * for example a;b\c becomes a\;b\\c. Null or empty input gives an empty string.
     */
    public static String escapeWifiField(String field) {
        return StringUtils.isEmpty(field)
                ? "" : field.replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("'", "\\'")
                .replace(",", "\\,")
                .replace("/", "\\/")
                .replace(":", "\\:")
                .replace(";", "\\;");
    }


    /**
     * Only the security type None yields T:nopass, and any other value yields T:WPA; for example
     * ssid Home, password a:b and type WPA2 give WIFI:T:WPA;S:Home;P:a\:b;; with ;; ending the
     * record.
     */
    public static String buildWifiQrPayload(String ssid, String pw, String securityType) {
        StringBuilder sb = new StringBuilder();
        String authType = StringUtils.areEqual("None", securityType) ? "nopass" : "WPA";
        sb.append("WIFI:T:").append(authType)
                .append(";S:").append(escapeWifiField(ssid))
                .append(";P:").append(escapeWifiField(pw))
                .append(";;");
        return sb.toString();
    }

    /**
     * The callable is not run here; it runs each time the adapter asks the registered callback for
     * a message.
     */
    @TargetApi(14)
    public static void enableNdefPush(Activity activity, NfcAdapter nfcAdapter, final Callable<NdefMessage> callable) {
        nfcAdapter.setNdefPushMessageCallback(createNdefCallback(callable), activity);
    }

    @TargetApi(14)
    private static NfcAdapter.CreateNdefMessageCallback createNdefCallback(final Callable<NdefMessage> callable) {
        return new NfcAdapter.CreateNdefMessageCallback() {
            @Override
            public NdefMessage createNdefMessage(NfcEvent event) {
                // Exceptions from the callable are logged and null is returned for that event.
                NdefMessage ndefMessage = null;
                try {
                    ndefMessage = callable.call();
                } catch (Exception e) {
                    Log.e("", "", e);
                }
                return ndefMessage;
            }
        };
    }

    /**
     * True only when a network is configured, the BSSID is non-null, MacVendors knows the
     * upper-cased BSSID and the BSSID is not a guest MAC; the first failed check stops the rest.
     */
    public static boolean isConnectedToLocalWifi(Context context) {
        WifiManager mWm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo mWi = mWm.getConnectionInfo();
        return hasValidNetworkId(mWi)
                && mWi.getBSSID() != null
                && MacVendors.isKnownMac(mWi.getBSSID().toUpperCase(Locale.US))
                && !MacVendors.isGuestMac(mWi.getBSSID());
    }

    private static boolean hasValidNetworkId(WifiInfo mWi) {
        return mWi != null && mWi.getNetworkId() != -1;
    }


    /**
     * A stored flag answers at once; only positive probe results are stored, so a negative answer
     * is probed again on every call.
     */
    public static boolean supports5GHz(Context context) {
        return PreferenceHelper.hasDualBandSupport() ? true : check5GHzBand(context);
    }

    private static boolean check5GHzBand(Context context) {
        boolean dualBandSupported = false;
        // From API 21 the platform query is tried first; a negative answer or an older API falls
        // back to WifiManagerProxy and then to scan results.
        if (Build.VERSION.SDK_INT >= 21) {
            WifiManager mWm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (mWm.is5GHzBandSupported()) {
                PreferenceHelper.setDualBandSupported();
                dualBandSupported = true;
            } else {
                dualBandSupported = checkWifiManagerBand(context);
            }
        } else {
            dualBandSupported = checkWifiManagerBand(context);
        }
        return dualBandSupported;
    }

    public static String getOwnMacAddress(Context context) {

        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return "";
        }
        return SystemUtils.getMacAddress(wifiManager.getConnectionInfo());
    }

    private static boolean checkWifiManagerBand(Context context) {
        boolean dualBandSupported;
        if (WifiManagerProxy.getInstance().isDualBandSupported()) {
            PreferenceHelper.setDualBandSupported();
            dualBandSupported = true;
        } else {
            dualBandSupported = scanFor5GHzNetwork(context);
        }
        return dualBandSupported;
    }

    private static boolean scanFor5GHzNetwork(Context context) {
        // Persists the flag and returns on the first result above 2500 MHz; a null or empty list
        // gives false.
        List<ScanResult> scanResults = WifiConnectionManager.getInstance(context).getScanResults();
        if (scanResults != null) {
            for (ScanResult result : scanResults) {
                // frequencies above 2500 MHz belong to the 5 GHz band
                if (result.frequency > 2500) {
                    PreferenceHelper.setDualBandSupported();

                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The float from applyDimension is truncated: 14 sp at scaled density 2.0 gives 28 px, and 15
     * sp at 1.5 gives 22.
     */
    public static int spToPx(int sp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static <Params, Progress, Result> void executeOnThreadPool(AsyncTask<Params, Progress, Result> asyncTask, Params... params) {
        try {
            ThreadPoolExecutor defaultExecutor = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
            // Raises the core size of the shared AsyncTask pool to its maximum, affecting every
            // task in the process, not only this one.
            defaultExecutor.setCorePoolSize(defaultExecutor.getMaximumPoolSize());
            if (params != null && params.length > 0)
                asyncTask.executeOnExecutor(defaultExecutor, params);
            else
                asyncTask.executeOnExecutor(defaultExecutor, (Params[]) null);
        } catch (RejectedExecutionException e) {
            Logger.logError("Exception while execute BackgroundTask: " + e);
        }
    }

    /**
     * Sends the database copy by ACTION_SEND to the feedback address; if no URI can be made, the
     * intent is still started without an attachment.
     */
    public static void shareDatabase(Context context) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{context.getString(R.string.feedback_email)});
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "WLAN!App Database");
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = getDatabaseUri(context);
        if (uri != null) {
            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
            SystemUtils.grantUriPermissionToHandlers(context, sendIntent, uri);
        }
        startActivitySafely(context, sendIntent);
    }

    private static Uri getDatabaseUri(Context context) {
        // The database sits in databases under the app data directory, the parent of
        // getFilesDir(); it is copied to the same relative path under getFilesDir(), and that copy
        // is exposed through FileProvider.
        String DATABASE_ROOT = File.separator + "databases" + File.separator;
        String databaseName = DATABASE_ROOT + "FritzAppWlanDB.db";
        Uri uri = null;
        try {
            File dbRoot = context.getFilesDir().getParentFile();
            File dbSource = new File(dbRoot.getPath(), databaseName);

            File dbTarget = new File(context.getFilesDir().getPath(), databaseName);
            copyFile(dbSource, dbTarget);
            uri = FileProvider.getUriForFile(context, context.getPackageName(), dbTarget);
        } catch (IOException | NullPointerException e) {
            Log.e("", "", e);
        }
        return uri;
    }

    private static void startActivitySafely(Context context, Intent sendIntent) {
        try {
            context.startActivity(sendIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.no_activity_found, Toast.LENGTH_SHORT).show();
        }
    }

    private static void copyFile(File source, File target) throws IOException {
        // Creates missing parent directories and deletes an existing target so the copy starts
        // from an empty file.
        if (!target.getParentFile().exists()) {
            target.getParentFile().mkdirs();
        }
        if (target.exists()) {
            target.delete();
        }
        FileInputStream inStream = new FileInputStream(source);
        FileOutputStream outStream = new FileOutputStream(target);

        FileChannel inChannel = inStream.getChannel();
        FileChannel outChannel = outStream.getChannel();
        inChannel.transferTo(0, inChannel.size(), outChannel);
        inStream.close();
        outStream.close();
    }

    /**
     * The first sub-device whose MacA equals the BSSID, ignoring case, decides: guest wins over
     * repeater, and a plain match, no match or no sub-devices give an empty string.
     */
    public static String getDeviceSuffix(Context context, ScanResult result, List<NetworkSubDevice> subDevices) {
        if (subDevices == null || subDevices.isEmpty())
            return "";
        for (NetworkSubDevice subdev : subDevices) {
            if (subdev.getMacA() != null && subdev.getMacA().equalsIgnoreCase(result.BSSID)) {
                if (subdev.isGuestWifi())
                    return context.getString(R.string.guest_suffix);
                else if (subdev.isRepeater())
                    return context.getString(R.string.repeater_suffix);
                else
                    return "";
            }
        }
        return "";
    }

    /**
     * Collects every non-overlapping match in order, so body a1b22 with regexp \d+ yields [1, 22];
     * a null body yields an empty array.
     */
    public static String[] findAllMatches(String body, String regexp) {
        String[] matches;
        if (body == null) {
            matches = new String[]{};
        } else {
            Pattern p = Pattern.compile(regexp);
            Matcher m = p.matcher(body);
            List<String> resultList = new ArrayList<String>();
            while (m.find()) {
                int start = m.start();
                int end = m.end();
                resultList.add(body.substring(start, end));
            }
            matches = resultList.toArray(new String[resultList.size()]);
        }
        return matches;
    }

    /**
     * A hardware id picks the icon via DeviceIcons; otherwise isAvmProduct() chooses between the
     * two fallback icon resources.
     */
    public static int getDeviceIconResId(NetworkDevice device) {
        return device.mHardwareId != null ? DeviceIcons.getIcon(device.mHardwareId)
                : device.isAvmProduct() ? R.string.icon_fritz_box : R.string.icon_unknown_wlan_device;
    }

    /**
     * Null input gives the default name without touching the cache. Otherwise the cache is
     * consulted first, then the database by network-device MacA. The default name is never cached,
     * so a device without a friendly name is looked up again on every call.
     */
    public static String getDeviceName(NetworkSubDevice networkSubDevice) {
        String name;
        if (networkSubDevice == null) {
            name = NetworkDevice.getDefaultDeviceName();
        } else {
            name = deviceNameCache.get(networkSubDevice);
            if (name == null) {
                NetworkDevice device = WlanDataAccess.getDeviceByMac(networkSubDevice.getNetworkDeviceMacA());
                if (device == null) {
                    name = NetworkDevice.getDefaultDeviceName();
                } else {
                    name = device.getFriendlyNameIfAvailable();
                    if (!NetworkDevice.getDefaultDeviceName().equals(name)) {
                        deviceNameCache.put(networkSubDevice, name);
                    }
                }
            }
        }
        return name;
    }

    /**
     * Writes data into a stream that writeToPrivateFile opens and then closes after write returns
     * or throws.
     */
    public interface FileContentWriter<T> {
        public abstract void write(Context context, T data, FileOutputStream fos) throws IOException;
    }

    /**
     * Returns a FileProvider content URI on KitKat and newer, and a file URI before that. Write
     * errors are only logged, so a URI is returned even if the file is incomplete; a
     * NullPointerException becomes an IllegalStateException.
     */
    public static <T> Uri getFileUri(Context context, T data, String fileName, FileContentWriter<T> writer) {
        try {
            writeToPrivateFile(context, data, fileName, writer);

            File file = new File(context.getFilesDir(), fileName);
            if (SystemUtils.isKitKatOrNewer()) {
                return FileProvider.getUriForFile(context, context.getPackageName(), file);
            }
            return Uri.fromFile(file);
        } catch (NullPointerException e) {
            Logger.logError("", "", e);
            throw new IllegalStateException("You need to add the <provider> tag to your AndroidManifest. See: https://developer.android.com/reference/android/support/v4/content/FileProvider.html");
        }
    }

    private static <T> void writeToPrivateFile(Context context, T data, String fileName, FileContentWriter<T> writer) {
        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE replaces any existing file of that name; every exception is logged and
            // swallowed, and an opened stream is closed in finally.
            fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            writer.write(context, data, fos);
        } catch (Exception e) {
            Logger.logError("", "", e);
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                Logger.logError("", "", e);
            }
        }
    }
}
