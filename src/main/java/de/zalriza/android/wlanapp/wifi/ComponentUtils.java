/*
 * Small static helpers: one tells whether an object is a support Fragment or an Activity, the
 * other returns a weak reference's target or, if the reference or its target is null, the given
 * fallback.
 */
package de.zalriza.android.wlanapp.wifi;

import android.app.Activity;
import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

public class ComponentUtils {

    public static boolean isUiComponent(Object obj) {
        return obj instanceof Fragment || obj instanceof Activity;
    }

    public static <T> T resolveReference(WeakReference<T> weakReference, T fallback) {
        T result;
        if (weakReference != null && weakReference.get() != null) {
            result = weakReference.get();
        } else {
            result = fallback;
        }
        return result;
    }
}
