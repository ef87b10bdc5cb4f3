/*
 * Wraps an Android ScanResult together with a color value, exposing its frequency, SSID and level;
 * setScanResult must be called first, since every getter dereferences it.
 */
package de.zalriza.android.wlanapp.models;

import android.net.wifi.ScanResult;

public class GraphScanResult {
    public int mColor;
    private ScanResult mScanResult;

    public void setScanResult(ScanResult mScanResult) {
        this.mScanResult = mScanResult;
    }

    public int getFrequency() {
        return this.mScanResult.frequency;
    }

    public String getSSID() {
        return this.mScanResult.SSID;
    }

    public int getLevel() {
        return this.mScanResult.level;
    }
}
