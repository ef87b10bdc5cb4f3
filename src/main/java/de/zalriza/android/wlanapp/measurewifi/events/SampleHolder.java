package de.zalriza.android.wlanapp.measurewifi.events;

import de.zalriza.android.wlanapp.measurewifi.models.SampleData;

/**
 * Wraps one SampleData reference. The reference is final once constructed.
 */
public class SampleHolder {
    private final SampleData sample;

    public SampleHolder(SampleData sample) {
        this.sample = sample;
    }

    public SampleData getSample() {
        return sample;
    }
}
