/*
 * Runs a foreground service that measures Wi-Fi traffic against a given IP address and stores the
 * result as a Measurement, split into MeasuringPeriods for each connection, with one
 * MeasuringSample per second. onStartCommand creates the Measurement, starts a
 * WifiTrafficMeasureTask whose listener caches the latest rate, count and total, registers on the
 * Otto bus, and starts a Timer that saves those cached values as samples. ConnectionInfoEvents
 * from the bus drive handleWifiChange, which opens, closes and reports periods and pauses the task
 * while disconnected. A broadcast receiver reacts to Wi-Fi being disabled, to scan results and to
 * screen changes. onDestroy stops everything, then either deletes the measurement (after Wi-Fi was
 * disabled) or saves its end time and reports its duration.
 */
package de.zalriza.android.wlanapp.measurewifi.services;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.text.format.DateUtils;

import com.crashlytics.android.answers.CustomEvent;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import de.zalriza.android.wlanapp.WlanApplication;
import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.database.WlanDataAccess;
import de.zalriza.android.wlanapp.events.ConnectionInfoEvent;
import de.zalriza.android.wlanapp.measurewifi.events.LongHolder;
import de.zalriza.android.wlanapp.measurewifi.events.MeasurementIdHolder;
import de.zalriza.android.wlanapp.measurewifi.events.SampleEntry;
import de.zalriza.android.wlanapp.measurewifi.events.SampleHolder;
import de.zalriza.android.wlanapp.measurewifi.events.ValueHolder;
import de.zalriza.android.wlanapp.measurewifi.tasks.WifiTrafficMeasureTask;
import de.zalriza.android.wlanapp.measurewifi.interfaces.MeasurementListener;
import de.zalriza.android.wlanapp.measurewifi.models.Measurement;
import de.zalriza.android.wlanapp.measurewifi.models.MeasuringPeriod;
import de.zalriza.android.wlanapp.measurewifi.models.MeasuringSample;
import de.zalriza.android.wlanapp.utils.WifiUtils;
import de.zalriza.android.wlanapp.utils.WifiNetworkInfo;
import de.zalriza.fundamentals.tracking2.TrackingHelper;
import de.zalriza.fundamentals.util.BusProvider;
import de.zalriza.fundamentals.util.StringUtils;
import de.zalriza.fundamentals.logger.Logger;

import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WifiMeasureService extends Service {

    /**
     * When an intent carries this action, onStartCommand stops the service instead of starting a
     * measurement.
     */
    private static final String ACTION_STOP_MEASUREMENT = "stop_measurement";

    private static final String INTENT_PARAM_IP_ADDRESS = "ip_address";

    private static final int NOTIFICATION_ID = 1338;

    /**
     * Static and volatile so isRunning can be read from outside the service. Set when a
     * measurement starts and cleared in onDestroy; while it is true, further start intents are
     * ignored.
     */
    private static volatile boolean running = false;

    /**
     * Id returned by getMeasurementId; 0 whenever no measurement is running.
     */
    private static long measurementId = 0L;

    /**
     * Latest connection snapshot. Each ConnectionInfoEvent replaces it, and handleWifiChange and
     * startMeasurement read it.
     */
    private WifiNetworkInfo wifiInfo;

    private WifiTrafficMeasureTask measureTask;

    /**
     * Volatile because the timer thread reads it in recordSample while the main thread sets and
     * clears it.
     */
    private volatile Measurement measurement;

    /**
     * Last saved sample. onDestroy uses its timestamp as the measurement end.
     */
    private MeasuringSample sample;

    /**
     * Period of the current connection. It is null before the first connect and while a reconnect
     * is being handled, and the timer thread reads it too.
     */
    private volatile MeasuringPeriod wifiChange;

    private Bus eventBus;

    /**
     * Latest values reported by the measure task. The timer copies them into each sample, so a
     * value is repeated until the task reports again.
     */
    private float lastRate;

    private int lastCount;

    private int lastTotal;

    private WifiManager wifiManager;

    private ConnectivityManager connectivityManager;

    private ConnectivityManager.NetworkCallback networkCallback;

    /**
     * The timer's first run comes one interval after the start, and it then repeats every
     * interval.
     */
    private final long intervalMillis = 1000L;

    private Timer timer;

    /**
     * Set when Wi-Fi is switched off; it makes onDestroy delete the measurement instead of
     * finishing it.
     */
    private boolean wifiDisabled = false;

    /**
     * Main-looper handler that moves bus posts off the timer thread. onDestroy also treats a
     * non-null handler as the sign that the service registered on the bus.
     */
    private Handler handler;

    /**
     * True from a connection loss until the next connect. Each sample stores it, and on reconnect
     * it makes handleWifiChange close the old period.
     */
    private boolean changePending = false;

    /**
     * True while the screen is off; onScanResults keeps requesting new scans while it is set.
     */
    private boolean scanning = false;

    /**
     * Throws IllegalArgumentException for a null or empty ip, so every start intent built here
     * carries a target address.
     */
    public static Intent createStartIntent(Context context, String ip) {
        if (StringUtils.isEmpty(ip)) {
            throw new IllegalArgumentException("Ip address cannot be null or empty");
        }
        Intent i = new Intent(context, WifiMeasureService.class);
        i.putExtra(INTENT_PARAM_IP_ADDRESS, ip);

        return i;
    }

    public static Intent createStopIntent(Context context) {
        Intent i = new Intent(context, WifiMeasureService.class);
        i.setAction(ACTION_STOP_MEASUREMENT);

        return i;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The receiver is registered for the whole life of the service, even when no measurement
        // starts, and onDestroy unregisters it.
        registerReceiver(wifiReceiver, buildIntentFilter());

        wifiInfo = new WifiNetworkInfo(this);

        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        eventBus = BusProvider.getBus();
    }

    private IntentFilter buildIntentFilter() {
        IntentFilter filter = new IntentFilter();

        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);

        // Below Lollipop there is no network callback, so connectivity broadcasts restart the
        // measure task instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        }
        return filter;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();

            if (action != null) {
                if (action.equals(ACTION_STOP_MEASUREMENT)) {
                    // stopSelf only requests the stop. onDestroy runs after this method returns,
                    // so measurement is still set when it is read below.
                    stopSelf();
                    // Only the notification's stop intent carries this extra; in that case the id
                    // of the ending measurement is posted as a LongHolder.
                    if (intent.getBooleanExtra("stoppedViaNotification", false)) {
                        BusProvider.getBus().post(new LongHolder(measurement.getId()));
                    }
                }
            } else if (!running) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    requestWifiNetwork();
                }

                String ip = intent.getStringExtra(INTENT_PARAM_IP_ADDRESS);
                if (!StringUtils.isEmpty(ip)) {
                    running = true;
                    wifiDisabled = false;

                    // The measurement is saved and its id posted before the task and timer start,
                    // so periods and samples have a measurement to refer to.
                    startMeasurement();
                    measureTask = new WifiTrafficMeasureTask(ip, this, createSampleListener());
                    measureTask.execute();

                    // The handler must exist before bus registration, because the events delivered
                    // from then on reach handleWifiChange, which posts through it.
                    handler = new Handler(Looper.getMainLooper());

                    eventBus.register(this);

                    // Until the first connection creates a saved period, recordSample writes
                    // nothing on each tick.
                    startTimer();
                    startForeground(NOTIFICATION_ID, buildNotification());
                }
            }
        }

        // START_STICKY lets the system restart the service, possibly with a null intent, which
        // this method ignores.
        return START_STICKY;
    }

    /**
     * The notification shown while measuring. Its stop action reaches onStartCommand, which ends
     * the measurement as stopped via the notification.
     */
    private Notification buildNotification() {
        Intent stopIntent = createStopIntent(this).putExtra("stoppedViaNotification", true);
        // FLAG_UPDATE_CURRENT keeps a matching PendingIntent but replaces its extras with those of
        // stopIntent.
        PendingIntent stop = PendingIntent.getService(this, 0, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        return new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_stat_ic_statusbar)
                .setContentTitle(getString(R.string.actionbar_title_wifi_measure))
                .addAction(0, getString(R.string.wifi_measure_stop_measurement), stop)
                .build();
    }

    private void startTimer() {
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                recordSample();
            }
        }, intervalMillis, intervalMillis);
    }

    /**
     * Runs on the Timer thread. The volatile fields are read once into locals so the check and the
     * use see the same objects, and only a saved period (id > 0) gets samples. Example: a start
     * timestamp of 10,000 and a sample stamped 75,400 give elapsedSeconds = 65.
     */
    private void recordSample() {
        final Measurement currentMeasurement = measurement;
        final MeasuringPeriod currentPeriod = wifiChange;
        if (currentMeasurement != null && currentPeriod != null && currentPeriod.getPeriodId() > 0) {
            final MeasuringSample newSample = new MeasuringSample(lastRate, lastCount, lastTotal, changePending);
            newSample.setMeasuringPeriod(currentPeriod);
            newSample.save();
            sample = newSample;

            final int elapsedSeconds = (int) ((newSample.getTimestamp() - currentMeasurement.getStartTimestamp()) / 1000);

            handler.post(new Runnable() {
                @Override
                public void run() {
                    eventBus.post(new SampleEntry(newSample, elapsedSeconds));
                }
            });
        }
    }

    /**
     * Called for every ConnectionInfoEvent; until a measurement task exists it does nothing. The
     * task only runs while connected.
     */
    private void handleWifiChange() {
        if (measureTask == null) {
            return;
        }

        boolean connected = wifiInfo.connected;
        measureTask.setRunning(connected);

        // On the first connect after a loss, the old period, whose end time was set at the loss,
        // is saved and dropped so that a fresh period is opened below.
        if (changePending && connected && wifiChange != null) {
            wifiChange.save();
            wifiChange = null;
        }

        if (connected) {
            changePending = false;

            // A period is only opened when none is open. Repeated connected events for the same
            // period therefore only post the band value.
            if (measurement != null && wifiChange == null) {
                wifiChange = new MeasuringPeriod();
                wifiChange.setSsid(wifiInfo.ssid);
                wifiChange.setBssid(wifiInfo.bssid);
                wifiChange.setFiveGhz(wifiInfo.is5Ghz());
                wifiChange.setChannel(wifiInfo.bandLabel);

                if (wifiInfo.connectedDevice != null) {
                    wifiChange.setAccessPointDeviceName(wifiInfo.connectedDevice.mName);

                    wifiChange.setAccessPointFriendlyName(WlanDataAccess.getFriendlyNameByMac(
                            wifiInfo.connectedDevice.getNetworkDeviceMacA()));
                    wifiChange.setName(wifiInfo.connectedDevice.getNetworkDeviceMacA());
                }

                wifiChange.setMeasurement(measurement);

                wifiChange.save();

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        eventBus.post(new SampleHolder(wifiChange));
                    }
                });
                // From this point the task measures against the new network's gateway rather than
                // the IP it was started with.
                measureTask.setTargetIp(wifiInfo.gatewayAddress);
                Logger.logDebug("Measurement", "Wifi change to " + wifiInfo.bssid);
            }

            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Band code: 2 for 5 GHz, 1 otherwise; 0 is posted while disconnected.
                    eventBus.post(new ValueHolder(wifiInfo.is5Ghz() ? 2 : 1));
                }
            });
        } else {
            // Record when the connection of the current period was lost
            if (!changePending) {
                // The end time is set only on the first disconnected event after a loss, so later
                // ones keep the original loss time.
                if (wifiChange != null) {
                    wifiChange.setTimestampEnd(Calendar.getInstance().getTimeInMillis());
                }

                changePending = true;
            }

            handler.post(new Runnable() {
                @Override
                public void run() {
                    eventBus.post(new ValueHolder(0));
                }
            });
        }
    }

    /**
     * The listener only caches values, and the timer decides when they become samples. This keeps
     * one sample per interval however often the task reports.
     */
    private MeasurementListener createSampleListener() {
        MeasurementListener listener = new MeasurementListener() {

            @Override
            public void onMeasured(float rate, int count, int total) {
                lastRate = rate;
                lastCount = count;
                lastTotal = total;
            }
        };

        return listener;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void requestWifiNetwork() {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);

        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    connectivityManager.bindProcessToNetwork(network);
                } else {
                    ConnectivityManager.setProcessDefaultNetwork(network);
                }

                if (measureTask != null) {
                    measureTask.restart();
                }
            }
        };

        connectivityManager.requestNetwork(builder.build(), networkCallback);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void releaseNetwork() {
        // Only set after requestWifiNetwork, which runs on Lollipop and later.
        if (networkCallback == null) {
            return;
        }
        // The process binding is cleared before the callback is unregistered, so the process
        // returns to the default network.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            connectivityManager.bindProcessToNetwork(null);
            connectivityManager.unregisterNetworkCallback(networkCallback);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager.setProcessDefaultNetwork(null);
            connectivityManager.unregisterNetworkCallback(networkCallback);
        }
    }

    private final BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }

            switch (action) {
                case WifiManager.WIFI_STATE_CHANGED_ACTION:
                    onWifiStateChanged(intent);
                    break;
                case WifiManager.SCAN_RESULTS_AVAILABLE_ACTION:
                    onScanResults();
                    break;
                case Intent.ACTION_SCREEN_OFF:
                    onScreenOff();
                    break;
                case Intent.ACTION_SCREEN_ON:
                    onScreenOn();
                    break;
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    onConnectivityChanged(context);
                    break;
            }
        }

        // Turning the screen on clears scanning, which ends the scan chain at the next results,
        // and stops the RSSI override.
        private void onScreenOn() {
            scanning = false;

            if (measureTask != null) {
                measureTask.setRssiOverride(false);
            }
        }

        // Turning the screen off enables the RSSI override and starts a scan chain whose results
        // supply the RSSI in onScanResults.
        private void onScreenOff() {
            scanning = true;

            if (measureTask != null) {
                measureTask.setRssiOverride(true);
            }

            wifiManager.startScan();
        }

        private void onScanResults() {
            // A result whose BSSID matches the open period (ignoring case) passes its signal level
            // to the task.
            List<ScanResult> scanResults = WifiUtils.normalizeScanResults(wifiManager.getScanResults());
            if (scanResults != null && wifiChange != null) {
                for (ScanResult scanResult : scanResults) {
                    if (scanResult.BSSID.equalsIgnoreCase(wifiChange.getBssid())) {
                        if (measureTask != null) {
                            measureTask.setRssi(scanResult.level);
                        }
                    }
                }
            }

            // While the screen is off, each batch of results requests the next scan.
            if (scanning) {
                wifiManager.startScan();
            }
        }

        private void onWifiStateChanged(Intent intent) {
            int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);

            // Disabling Wi-Fi ends the service and marks the measurement for deletion in
            // onDestroy.
            if (state == WifiManager.WIFI_STATE_DISABLED) {
                wifiDisabled = true;
                stopSelf();
            }
        }

        @SuppressWarnings("deprecation")
        private void onConnectivityChanged(Context context) {
            ConnectivityManager connectionManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectionManager == null ? null : connectionManager.getActiveNetworkInfo();
            // Only connected states restart the task; this path is registered below Lollipop only.
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                if (measureTask != null) {
                    measureTask.restart();
                }
            }
        }
    };

    private void startMeasurement() {
        wifiInfo.refresh();

        // The name is numbered after the stored measurements: with 4 already stored, this one gets
        // 5.
        long counter = WlanDataAccess.countMeasurements() + 1;
        measurement = new Measurement();
        // Moves the start one second past the model's initial value, the same offset as the delay
        // before the timer's first sample.
        measurement.setStartTimestamp(measurement.getStartTimestamp() + 1000);
        measurement.setBssid(wifiInfo.bssid);
        measurement.setSsid(wifiInfo.ssid);
        measurement.setName(getString(R.string.wifi_measure_measurement_name, counter));
        measurement.save();

        WifiMeasureService.measurementId = measurement.getId();
        eventBus.post(new MeasurementIdHolder(measurement.getId()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cleared first so isRunning and getMeasurementId report no measurement while cleanup
        // runs.
        running = false;
        WifiMeasureService.measurementId = 0L;

        unregisterReceiver(wifiReceiver);

        if (timer != null) {
            timer.cancel();
            timer.purge();
        }

        // The handler is created right before the service registers on the bus.
        if (handler != null) {
            eventBus.unregister(this);
        }

        if (measureTask != null) {
            measureTask.cancel(true);
        }

        releaseNetwork();

        if (measurement != null) {
            // A measurement ended by Wi-Fi being disabled is removed from the database instead of
            // being saved.
            if (wifiDisabled) {
                WlanDataAccess.deleteMeasurement(measurement.getId());
            } else {
                long measurementEnd;

                // The last saved sample's time is used as the end so the measurement does not
                // extend past recorded data; the current time is used if no sample was saved.
                if (sample != null) {
                    measurementEnd = sample.getTimestamp();
                } else {
                    measurementEnd = Calendar.getInstance().getTimeInMillis();
                }

                // The open period is closed with the same end time as the measurement.
                if (wifiChange != null) {
                    wifiChange.setTimestampEnd(measurementEnd);
                    wifiChange.save();
                }

                measurement.setEndTimestamp(measurementEnd);

                Logger.logDebug("[WiFi-Measure-Service]", "Begin save measurement in DB");
                measurement.save();
                Logger.logDebug("[WiFi-Measure-Service]", "Finished save measurement in DB");

                showMeasurementDuration(measurement.getEndTimestamp() - measurement.getStartTimestamp());
            }
        }

        // The references are cleared so a later start begins without leftovers.
        measurement = null;
        wifiChange = null;
        sample = null;

        stopForeground(true);
    }

    /**
     * The duration is rounded down to 100 ms and sorted into buckets with inclusive limits of 10
     * s, 60 s, 10 min and 60 min. Example: 12,345 ms becomes 12,300, falls in the second bucket
     * and is logged as 12 seconds under that bucket's label.
     */
    private void showMeasurementDuration(long durationMillis) {
        durationMillis = (durationMillis / 100) * 100;

        CustomEvent ae = new CustomEvent("Messdauer");
        String messdauer;

        if (durationMillis <= 10 * DateUtils.SECOND_IN_MILLIS) {
            messdauer = "Bis 10 Sekunden";
        } else if (durationMillis <= 60 * DateUtils.SECOND_IN_MILLIS) {
            messdauer = "10 Sekunden bis 1 Minute";
        } else if (durationMillis <= 10 * DateUtils.MINUTE_IN_MILLIS) {
            messdauer = "1 Minute bis 10 Minuten";
        } else if (durationMillis <= 60 * DateUtils.MINUTE_IN_MILLIS) {
            messdauer = "10 Minuten bis 60 Minuten";
        } else {
            messdauer = "Mehr als 60 Minuten";
        }

        TrackingHelper.trackEvent("Messen", "Messdauer", messdauer);

        ae.putCustomAttribute(messdauer, durationMillis / 1000);

        WlanApplication.logEvent(ae);
    }

    public static boolean isRunning() {
        return running;
    }

    @Subscribe
    public void onNewWifiInfo(ConnectionInfoEvent event) {
        wifiInfo = event.getConnectionInfo();
        handleWifiChange();
    }

    public static long getMeasurementId() {
        return measurementId;
    }
}
