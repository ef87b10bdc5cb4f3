/*
 * Sets up process-wide services when the app process starts: UI and logging helpers, preferences
 * and their migration, the cipher holder, tracking, an uncaught-exception handler, the TR-064
 * logging bridge, Wi-Fi network binding, the DBFlow database and crash reporting. It then starts
 * the polling service and a measurement-cleanup thread. The static appContext, assigned in
 * onCreate, backs getAppContext and initCrashReporting, so those static helpers depend on onCreate
 * having run. The static reporting helpers forward to Crashlytics only once Fabric is initialised,
 * and silently drop their input otherwise. onTerminate undoes the polling service, the database
 * and the network binding.
 */
package de.zalriza.android.wlanapp;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.multidex.MultiDexApplication;

import com.crashlytics.android.answers.CustomEvent;
import com.raizlabs.android.dbflow.config.DatabaseConfig;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseHelperListener;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.database.WlanDataAccess;
import de.zalriza.android.wlanapp.database.WlanDatabase;
import de.zalriza.android.wlanapp.measurewifi.services.WifiMeasureService;
import de.zalriza.android.wlanapp.models.NetworkDevice;
import de.zalriza.android.wlanapp.utils.CredentialsMigrator;
import de.zalriza.android.wlanapp.utils.WifiConnectionManager;
import de.zalriza.android.wlanapp.utils.WifiInfoPollingService;
import de.zalriza.android.wlanapp.utils.WifiNetworkInfo;
import de.zalriza.android.wlanapp.utils.WifiScanScheduler;
import de.zalriza.android.wlanapp.wifi.CipherHolder;
import de.zalriza.android.wlanapp.wifi.PreferenceHelper;
import de.zalriza.fundamentals.tracking2.TrackingHelper;
import de.zalriza.fundamentals.logger.Logger;
import de.zalriza.fundamentals.util.CrashReporter;
import de.zalriza.fundamentals.util.SystemUtils;
import de.zalriza.fundamentals.util.Toaster;

public class WlanApplication extends MultiDexApplication {

    /**
     * Null until onCreate assigns it. After that it holds the application context for static
     * callers.
     */
    private static Context appContext;
    /**
     * Stays null under Robolectric, because LeakCanary is installed only outside it.
     */
    private com.squareup.leakcanary.RefWatcher refWatcher;

    /**
     * Created by registerNetworkCallback and later passed to unregisterNetworkCallback in
     * unbindNetwork.
     */
    private ConnectivityManager.NetworkCallback networkCallback;

    /**
     * Returns whether the app is running inside Robolectric.
     *
     * @return true if robolectric is running.
     */
    public static boolean isRobolectric() {
        // Robolectric sets Build.FINGERPRINT to this literal, whereas real devices report their
        // build identifier.
        return "robolectric".equals(Build.FINGERPRINT);
    }

    @Deprecated
    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must precede every step below that reaches getAppContext, such as initCrashReporting.
        appContext = getApplicationContext();

        NetworkDevice.setDefaultDeviceName(appContext.getString(R.string.my_wifi_unknown_model_name));

        Toaster.init(this);
        Logger.getInstance(this);
        SystemUtils.logDeviceInfo(getApplicationContext());

        // Initialisation runs before migrateIfNeeded, so the migration works on an initialised
        // helper.
        PreferenceHelper.initialize(this);
        PreferenceHelper.migrateIfNeeded(this);
        WifiScanScheduler.getInstance().setWifiManager((WifiManager) getSystemService(WIFI_SERVICE));

        CipherHolder.init(this);

        TrackingHelper.initialise(this, "UA-XXXXXXXX-X", false);

        // Replaces the default handler for every thread in the process.
        Thread.setDefaultUncaughtExceptionHandler(new CrashReporter());
        initTr064();

        // NetworkRequest and NetworkCallback require API 21 (Lollipop), so older devices never
        // bind to Wi-Fi.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            registerNetworkCallback();
        }

        // Under Robolectric, LeakCanary, DBFlow setup and credential migration are all skipped, so
        // refWatcher stays null and the database is not initialised.
        if (!isRobolectric()) {
            refWatcher = com.squareup.leakcanary.LeakCanary.install(this);
            // Setup database
            FlowManager.init(new FlowConfig.Builder(this)
                    .addDatabaseConfig(createDatabaseConfig())
                    .build()
            );
            // Runs only after FlowManager.init has completed in this same branch.
            CredentialsMigrator.getInstance().migrateIfNeeded(this);
        }

        // Comes after TrackingHelper.initialise because initCrashReporting checks the tracking
        // opt-out.
        initCrashReporting();
        initSettings();

        startService(new Intent(this, WifiInfoPollingService.class));
        startWifiMeasureThread();
    }

    /**
     * Initializes crash reporting unless it is disabled or already running.
     */
    public static void initCrashReporting() {
        // Fabric starts only when all three checks are false. For example, with tracking not opted
        // out, Fabric not yet initialised and isProductionBuild("basic", false) false, Fabric.with
        // runs. A second call is a no-op because isInitialized is then true.
        if (!(TrackingHelper.isTrackingOptedOut() || io.fabric.sdk.android.Fabric.isInitialized() || SystemUtils.isProductionBuild("basic", false))) {
            io.fabric.sdk.android.Fabric.with(getAppContext(), new com.crashlytics.android.Crashlytics());
        }
    }

    /**
     * Forwards only when io.fabric.sdk.android.Fabric.isInitialized() is true; otherwise the exception is dropped.
     */
    public static void reportException(Throwable ex) {
        if (io.fabric.sdk.android.Fabric.isInitialized()) {
            com.crashlytics.android.Crashlytics.logException(ex);
        }
    }

    /**
     * Same guard as reportException: messages logged before Fabric starts are dropped.
     */
    public static void logMessage(String message) {
        if (io.fabric.sdk.android.Fabric.isInitialized()) {
            com.crashlytics.android.Crashlytics.log(message);
        }
    }

    /**
     * Same guard: events logged before Fabric starts are dropped.
     */
    public static void logEvent(CustomEvent event) {
        if (io.fabric.sdk.android.Fabric.isInitialized()) {
            com.crashlytics.android.answers.Answers.getInstance().logCustom(event);
        }
    }

    /**
     * Refreshes the current network info and stores 1 if connected, or 0 otherwise, as the Wi-Fi
     * connected state.
     */
    private void initSettings() {
        WifiConnectionManager connectionManager = WifiConnectionManager.getInstance(this.getApplicationContext());
        WifiNetworkInfo networkInfo = connectionManager.getNetworkInfo();
        networkInfo.refresh();
        PreferenceHelper.setWifiConnectedState(
                networkInfo.connected ? 1 : 0);
    }

    /**
     * While WifiMeasureService is running, stored measurements are left in place. Otherwise they
     * are all deleted on a separate thread, off onCreate's thread.
     */
    private static void startWifiMeasureThread() {
        if (!WifiMeasureService.isRunning()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    WlanDataAccess.deleteAllMeasurements();
                }
            }).start();
        }
    }

    /**
     * Generates and returns a {@code DatabaseConfig} for DBFlow.
     *
     * @return the database configuration
     */
    private static DatabaseConfig createDatabaseConfig() {
        return new DatabaseConfig.Builder(WlanDatabase.class)
                .helperListener(createDatabaseCallback())
                .build();
    }

    /**
     * Only logs the open, create and upgrade events; the upgrade message includes both version
     * numbers.
     */
    private static DatabaseHelperListener createDatabaseCallback() {
        return new DatabaseHelperListener() {
            @Override
            public void onOpen(DatabaseWrapper database) {
                Logger.logInfo("Database", "Opening Database");
            }

            @Override
            public void onCreate(DatabaseWrapper database) {
                Logger.logInfo("Database", "Creating Database");
            }

            @Override
            public void onUpgrade(DatabaseWrapper database, int oldVersion, int newVersion) {
                Logger.logInfo("Database", "Upgrading Database from " + oldVersion + " to " + newVersion);
            }
        };
    }

    /**
     * Reverses onCreate: stops the polling service, destroys DBFlow and clears the network
     * binding. Android calls onTerminate only in emulated environments, not on production devices.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        Intent intent = new Intent(this, WifiInfoPollingService.class);
        stopService(intent);
        FlowManager.destroy();
        unbindNetwork();
    }

    /**
     * Order matters: everything is disabled first and then only BoxFinder is re-enabled; swapping
     * the two calls would silence BoxFinder too. The listener forwards each level, with or without
     * a throwable, to the app Logger at the same level.
     */
    private void initTr064() {
        de.zalriza.android.tr064.Logger.setAllEnabled(false);
        de.zalriza.android.tr064.Logger.setEnabled(de.zalriza.android.tr064.Logger.LogCategory.BoxFinder, true);
        de.zalriza.android.tr064.Logger.setListener(new de.zalriza.android.tr064.Logger.LogListener() {
            @Override
            public void debug(String tag, String msg) {
                Logger.logDebug(tag, msg);
            }

            @Override
            public void debug(String tag, String msg, Throwable tr) {
                Logger.logDebug(tag, msg, tr);
            }

            @Override
            public void warn(String tag, String msg) {
                Logger.logWarn(tag, msg);
            }

            @Override
            public void warn(String tag, String msg, Throwable tr) {
                Logger.logWarn(tag, msg, tr);
            }

            @Override
            public void error(String tag, String msg) {
                Logger.logError(tag, msg);
            }

            @Override
            public void error(String tag, String msg, Throwable tr) {
                Logger.logError(tag, msg, tr);
            }
        });
    }

    /**
     * Return the watcher for this application.
     *
     * @param context a context which gets used to gather the information
     * @return the watcher
     */
    public static com.squareup.leakcanary.RefWatcher getRefWatcher(Context context) {
        // The cast assumes the application context is a WlanApplication. The returned value is
        // null under Robolectric.
        WlanApplication application = (WlanApplication) context.getApplicationContext();
        return application.refWatcher;
    }

    /**
     * Requests a Wi-Fi network and binds the process to it as soon as it is available.
     */
    private void registerNetworkCallback() {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        // Requests a network with the Wi-Fi transport only.
        builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return;
        }
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    connectivityManager.bindProcessToNetwork(network);
                } else {
                    ConnectivityManager.setProcessDefaultNetwork(network);
                }
            }
        };
        // The callback stays registered until unbindNetwork unregisters it.
        connectivityManager.requestNetwork(builder.build(), networkCallback);
    }

    private void unbindNetwork() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mirrors the Lollipop guard used at registration.
        if (connectivityManager == null || android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // Passing null clears the process binding, so traffic returns to the system default
            // network.
            connectivityManager.bindProcessToNetwork(null);
        } else {
            ConnectivityManager.setProcessDefaultNetwork(null);
        }
        connectivityManager.unregisterNetworkCallback(networkCallback);
    }
}
