// Stand-in for Fabric (io.fabric.sdk.android.Fabric): it only remembers that it was
// started; no kit runs and nothing leaves the phone.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static boolean initialized;

    public static void with(Context context, Object... kits) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
