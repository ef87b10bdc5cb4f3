/*
 * Carries one measurement id as an immutable value, read back through getMeasurementId.
 */
package de.zalriza.android.wlanapp.measurewifi.events;

public class MeasurementIdHolder {
    private final long measurementId;

    public MeasurementIdHolder(long measurementId) {
        this.measurementId = measurementId;
    }

    public long getMeasurementId() {
        return measurementId;
    }
}
