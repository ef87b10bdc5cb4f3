package de.zalriza.android.wlanapp.wps;

import android.net.wifi.WifiManager;

import de.zalriza.android.wlanapp.wps.WpsManager.WpsImplementation;
import de.zalriza.android.wlanapp.wps.WpsManager.WpsResultHolder;

import java.util.concurrent.Callable;

/**
 * Placeholder implementation if WPS isn't available, always reports failure.
 */
public class WpsImpl_Dummy extends WpsImpl_Base implements WpsImplementation {
    public WpsImpl_Dummy(WifiManager wifi) {
        super(wifi);
    }

    /**
     * Nothing can be started, so code 2 is reported at once on the calling thread.
     */
    @Override
    public void startWps(WpsResultHolder result, final Callable<Integer> callback) {
        // Need to notify the failure here
        result.setValue(2);
        try {
            // Called synchronously
            callback.call();
        } catch (Exception e) {

        }
    }

    /**
     * WpsManager calls an implementation only while available is true, which it never is when this
     * class is used.
     */
    @Override
    public void cancelWps(WpsResultHolder result, Callable<Integer> callback) {
        // Not available API does nothing.
        boolean didCancel = false;

        // Report and clean-up
        handleCancelResult(didCancel, result, callback);
    }

}
