package de.zalriza.android.wlanapp.measurewifi.interfaces;

/**
    Interface to communicate bandwidth measurement updates back to the owner
    of the measurement.
 */
public interface MeasurementListener {

    /**
     * Called with the latest bandwidth, link speed and running measurement count.
     */
    void onMeasured(float bandwidth, int linkSpeed, int numberOfMeasuredTimes);
}
