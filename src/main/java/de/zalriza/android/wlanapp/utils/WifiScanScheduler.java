/*
 * Drives periodic Wi-Fi scans through one shared CountDownTimer. Each time the countdown finishes,
 * a ScanTimerEvent is posted on the bus, a scan starts if a WifiManager was set and Wi-Fi is on,
 * and the timer restarts itself. The cycle therefore repeats at the same interval until cancelScan
 * is called.
 */
package de.zalriza.android.wlanapp.utils;

import android.net.wifi.WifiManager;
import android.os.CountDownTimer;

import de.zalriza.android.wlanapp.events.ScanTimerEvent;
import de.zalriza.fundamentals.util.BusProvider;

public class WifiScanScheduler {
    private static WifiScanScheduler instance;
    private WifiManager wifiManager;
    private ScanTimer scanTimer;

    public static WifiScanScheduler getInstance() {
        if (instance == null) {
            instance = new WifiScanScheduler();
        }
        return instance;
    }

    public void setWifiManager(final WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    public void cancelScan() {
        if (scanTimer != null) {
            scanTimer.cancel();
        }
    }

    public void restartScanTimer() {
        if (scanTimer != null) {
            scanTimer.restart();
        }
    }

    public void scheduleScan() {
        startScanTimer(10);
    }

    /**
     * The duration is given in seconds and converted to milliseconds. For example, scheduleScan's
     * 10 becomes a 10000 ms countdown.
     */
    public void startScanTimer(long duration) {
        if (scanTimer != null) {
            scanTimer.cancel();
        }
        scanTimer = createTimer(duration * 1000);
        scanTimer.start();
    }

    private ScanTimer createTimer(long scanInterval) {
        return new ScanTimer(scanInterval);
    }

    private class ScanTimer extends CountDownTimer {

        public ScanTimer(long millisInFuture) {
            super(millisInFuture, 1000);
        }

        @Override public void onTick(final long millisUntilFinished) {
        }

        @Override public void onFinish() {
            BusProvider.getBus().post(new ScanTimerEvent());
            // The event is posted even when no WifiManager is set or Wi-Fi is off. Only the scan
            // itself is skipped.
            if (wifiManager != null && wifiManager.isWifiEnabled()) {
                wifiManager.startScan();
            }
            restart();
        }

        public void restart() {
            cancel();
            start();
        }
    }
}
