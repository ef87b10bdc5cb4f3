/*
 * Starts push-button WPS through a reflected startWps(WpsInfo, listener) that needs no channel,
 * and cancels through a reflected one-argument cancelWps. A failed start stores 2 and runs the
 * callback at once; a started one is followed by the base-class monitor.
 */
package de.zalriza.android.wlanapp.wps;

import android.net.wifi.WifiManager;

import de.zalriza.android.wlanapp.wps.WpsManager.WpsImplementation;
import de.zalriza.android.wlanapp.wps.WpsManager.WpsResultHolder;

import java.util.concurrent.Callable;

public class WpsImpl_422 extends WpsImpl_Base implements WpsImplementation {

    public WpsImpl_422(WifiManager wifi) {
        super(wifi);
    }

    @Override
    public void startWps(WpsResultHolder result,
                         Callable<Integer> callback) {
        boolean didStartWps = true;

        final Object info = getWpsPbcInfo(); // Push button configuration

        if(info != null) {
            try {
                // A null listener leaves the outcome to the monitor.
                mStartWps.invoke(mWifi, info, null);
            } catch (Exception e) {
                didStartWps = false;
                error(WPS_INVOKE_FAILED, e);
            }
        } else {
            didStartWps = false;
        }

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
    public void cancelWps(WpsResultHolder result, Callable<Integer> callback) {
        boolean didCancel = true;

        // A missing method makes the cancel count as failed, stored as 2.
        if(mCancelWps == null) {
            didCancel = false;
        } else {
            // Invoke cancel operation
            try {
                // Wrapping null in an array passes one null argument, the listener; invoke(mWifi,
                // null) would instead be treated as passing no arguments at all.
                mCancelWps.invoke(mWifi, new Object[]{ null });
            } catch (Exception e) {
                didCancel = false;
                error(WPS_INVOKE_FAILED, e);
            }
        }

        // Report and clean-up
        handleCancelResult(didCancel, result, callback);
    }

}
