package de.zalriza.android.tr064.tls;

import android.content.Context;

/**
 * Holder of the time-zone data the library may need; initialized once by the box finder. Nothing
 * reads from it yet, so it only keeps the application context.
 */
public class TimeZones {

    private static final TimeZones instance = new TimeZones();

    private Context context = null;

    public static TimeZones getInstance() {
        return instance;
    }

    public synchronized void init(Context context, boolean force) {
        if (force || this.context == null) {
            this.context = context == null ? null : context.getApplicationContext();
        }
    }
}
