// Stand-in for Answers (com.crashlytics.android.answers.Answers, called as com.c.a.a.a_2): writes events to
// logcat only; nothing leaves the phone.
package com.c.a.a;

import android.util.Log;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    /** getInstance() */
    public static a_2 c() {
        return INSTANCE;
    }

    /** logCustom(event) */
    public void a(k event) {
        Log.i("Answers", event.toString());
    }
}
