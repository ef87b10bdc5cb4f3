package de.zalriza.android.wlanapp.measurewifi.events;

import de.zalriza.android.wlanapp.measurewifi.models.MeasuringPeriod;

/**
 * Wraps one MeasuringPeriod reference. The reference is final once constructed.
 */
public class SampleHolder {
    private final MeasuringPeriod sample;

    public SampleHolder(MeasuringPeriod sample) {
        this.sample = sample;
    }

    public MeasuringPeriod getSample() {
        return sample;
    }
}
