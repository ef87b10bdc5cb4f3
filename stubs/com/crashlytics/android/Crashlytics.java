// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics): writes to logcat
// only; nothing leaves the phone.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    public static void logException(Throwable throwable) {
        Log.w("Crashlytics", "logged exception", throwable);
    }

    public static void log(String message) {
        Log.i("Crashlytics", String.valueOf(message));
    }
}
