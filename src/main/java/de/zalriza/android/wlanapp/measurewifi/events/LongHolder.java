/*
 * Carries one immutable long value, fixed in the constructor.
 */
package de.zalriza.android.wlanapp.measurewifi.events;

public class LongHolder {
    private final long value;

    public LongHolder(long value) {
        this.value = value;
    }
}
