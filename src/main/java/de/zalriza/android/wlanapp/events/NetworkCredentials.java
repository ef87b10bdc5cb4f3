/*
 * Immutable holder of a network's name, key, index and enabled flag in public final fields. Both
 * constructors yield plain empty strings for absent values; the no-argument one also sets index 0
 * and enabled false.
 */
package de.zalriza.android.wlanapp.events;

import de.zalriza.fundamentals.util.StringUtils;

/**
 * Wifi data; missing name or key become empty strings
 */
public class NetworkCredentials {
    public final String name;
    public final String key;
    public final boolean enabled;
    public final int index;

    public NetworkCredentials(String name, String key, int index, boolean enabled) {
        this.name = (StringUtils.isEmpty(name)) ? "" : name;
        this.key = (StringUtils.isEmpty(key)) ? "" : key;
        this.enabled = enabled;
        this.index = index;
    }

    public NetworkCredentials() {
        this.name = "";
        this.key = "";
        this.enabled = false;
        this.index = 0;
    }
}
