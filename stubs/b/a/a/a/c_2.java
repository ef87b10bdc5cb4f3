// Stand-in for Fabric (io.fabric.sdk.android.Fabric, called as b.a.a.a.c_2): it only remembers that it was
// started; no kit runs and nothing leaves the phone.
package b.a.a.a;

import android.content.Context;

public class c_2 {
    private static boolean initialized;

    /** with(context, kits) */
    public static void a(Context context, Object... kits) {
        initialized = true;
    }

    /** isInitialized() */
    public static boolean j() {
        return initialized;
    }
}
