package de.zalriza.android.wlanapp.events;

import android.net.wifi.ScanResult;

/**
 * Contains one scan result
 */
public class ScanResultEvent {
    /**
     * Public and final, so receivers read the field directly; the scan result is not copied.
     */
    public final ScanResult scanResult;

    /**
     * Constructor to wrap a scan result
     *
     * @param scanResult the scan result
     */
    public ScanResultEvent(ScanResult scanResult) {
        this.scanResult = scanResult;
    }
}
