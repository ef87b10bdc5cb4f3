// Stand-in for Google Analytics (com.google.android.gms.analytics.GoogleAnalytics), with the members
// TrackingHelper calls: it keeps the dry-run and opt-out flags and hands out trackers that send nothing.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private final Logger logger = new Logger();
    private boolean dryRun;
    boolean optOut;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(this, trackingId);
    }

    /** getLogger() */
    public Logger f() {
        return logger;
    }

    /** setDryRun(dryRun) */
    public void a(boolean dryRun) {
        this.dryRun = dryRun;
    }

    /** isDryRunEnabled() */
    public boolean d() {
        return dryRun;
    }

    /** setAppOptOut(optOut) */
    public void b(boolean optOut) {
        this.optOut = optOut;
    }

    public static class Logger {
        /** setLogLevel(level): the stand-in logs hits at debug level whatever is set. */
        public void a(int level) {
        }
    }
}
