/*
 * Carries one int value, set at construction and read through getValue.
 */
package de.zalriza.android.wlanapp.measurewifi.events;

public class ValueHolder {
    private int value;

    public ValueHolder(final int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
