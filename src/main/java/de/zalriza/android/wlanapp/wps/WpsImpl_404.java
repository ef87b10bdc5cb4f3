package de.zalriza.android.wlanapp.wps;

import android.net.wifi.WifiManager;

import de.zalriza.android.wlanapp.wps.WpsManager.WpsImplementation;
import de.zalriza.android.wlanapp.wps.WpsManager.WpsResultHolder;
import de.zalriza.fundamentals.logger.Logger;

import java.util.concurrent.Callable;

/**
 * WPS is started with startWps(WpsInfo) using push button configuration.
 * There is no method to cancel WPS.
 */
public class WpsImpl_404 extends WpsImpl_Base implements WpsImplementation {

    public WpsImpl_404(WifiManager wifi) {
        super(wifi);
    }

    @Override
    public void startWps(WpsResultHolder result,
                         Callable<Integer> callback) {
        boolean didStartWps = true;
        final Object info = getWpsPbcInfo(); // Push button configuration

        if(info != null) {
            try {
                // This is the single-argument form startWps(WpsInfo), the first signature row
                // accepted by WpsManager.
                mStartWps.invoke(mWifi, info);
            } catch (Exception e) {
                didStartWps = false;
                error(WPS_INVOKE_FAILED, e);
            }
        } else {
            didStartWps = false;
        }

        // On failure, code 2 is reported through the callable on the calling thread before
        // startWps() returns.
        if(!didStartWps) {
            // Need to notify the failure here
            result.setValue(2);
            try {
                // Called synchronously
                callback.call();
            } catch (Exception e) {
            }
        } else {
            // Watch for the network to be added
            startWpsMonitor(result, callback);
        }

    }

    @Override
    public void cancelWps(WpsResultHolder result,
                          Callable<Integer> callback) {
        // Not available API does nothing.
        Logger.logDebug("WosImpl_404", "cancelWps() not available");

        stopWpsMonitor();

        // The platform offers no cancel, so only the monitor is stopped. Code 3 is then delivered
        // by the manager as onWpsFailure(3).
        result.setValue(3);
        try {
            // Called synchronously
            callback.call();
        } catch (Exception e) {
        }
    }
}
