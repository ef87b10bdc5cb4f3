// Stand-in for an analytics tracker (com.google.android.gms.analytics.Tracker), with the members
// TrackingHelper calls: send writes the hit to logcat (unless opted out) and nothing leaves the phone.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private final GoogleAnalytics analytics;
    private final String trackingId;
    private String screenName;

    Tracker(GoogleAnalytics analytics, String trackingId) {
        this.analytics = analytics;
        this.trackingId = trackingId;
    }

    /** One of the enable...(boolean) switches; no handler or collection is installed. */
    public void a(boolean enabled) {
    }

    /** One of the enable...(boolean) switches; no handler or collection is installed. */
    public void b(boolean enabled) {
    }

    public void setSessionTimeout(long seconds) {
    }

    /** setScreenName(name) */
    public void a(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        if (!analytics.optOut) {
            Log.d("Analytics", trackingId + " screen=" + screenName + " " + params);
        }
    }
}
