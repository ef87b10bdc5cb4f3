// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics, called as com.c.a.a_2): writes to logcat
// only; nothing leaves the phone.
package com.c.a;

import android.util.Log;

public class a_2 {

    /** logException(throwable) */
    public static void a(Throwable throwable) {
        Log.w("Crashlytics", "logged exception", throwable);
    }

    /** log(message) */
    public static void a(String message) {
        Log.i("Crashlytics", String.valueOf(message));
    }
}
