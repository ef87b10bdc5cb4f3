/*
 * Pairs a MeasuringSample with an int count; both are fixed at construction, and the sample
 * reference is stored as given.
 */
package de.zalriza.android.wlanapp.measurewifi.events;

import de.zalriza.android.wlanapp.measurewifi.models.MeasuringSample;

public class SampleEntry {
    private int count;
    private MeasuringSample sample;

    public SampleEntry(MeasuringSample sample, int count) {
        this.sample = sample;
        this.count = count;
    }

    public MeasuringSample getSample() {
        return sample;
    }

    public int getCount() {
        return count;
    }
}
