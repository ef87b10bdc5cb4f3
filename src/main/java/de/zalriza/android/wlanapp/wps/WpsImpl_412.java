/*
 * Starts push-button WPS through reflection on a WifiManager whose startWps takes a channel, a
 * WpsInfo and a listener. The channel comes from reflectively invoking initialize, and mChannel
 * keeps it for the later cancel. When starting fails, the holder gets 2 and the callback runs at
 * once; otherwise the base-class monitor watches the configured networks and reports later.
 * Cancelling needs both the reflected cancel method and a stored channel, and reports through
 * handleCancelResult.
 */
package de.zalriza.android.wlanapp.wps;

import android.content.Context;
import android.net.wifi.WifiManager;

import de.zalriza.android.wlanapp.wps.WpsManager.WpsImplementation;
import de.zalriza.android.wlanapp.wps.WpsManager.WpsResultHolder;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

/**
 * Starts and cancels WPS using a channel from WifiManager.initialize().
 */
public class WpsImpl_412 extends WpsImpl_Base implements WpsImplementation {
    // Channel from initialize(), set when starting WPS
    Object mChannel = null;

    Context mContext;

    public WpsImpl_412(WifiManager wifi, Context context) {
        super(wifi);

        mContext = context;
    }

    /**
     * @return true if successful, else false.
     */
    private boolean doStartWps() {
        boolean didStartWps = true;

        // Get initialize()
        Method initialize = null;
        // Takes the first public method named initialize, whatever its parameters; the invoke
        // below passes the context, the main looper and a null listener.
        Method[] methods = WifiManager.class.getMethods();
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals(
                    "initialize")) {
                initialize = methods[i];
                break;
            }
        }

        if(initialize == null) {
            error(WPS_METHOD_NOT_FOUND);
            didStartWps = false;
        } else {
            try {
                // The channel is kept for cancelling WPS later
                mChannel = initialize.invoke(mWifi, mContext, mContext.getMainLooper() , null);
            } catch (Exception e) {
                error(WPS_INVOKE_FAILED, e);
                // Returning here skips building the WpsInfo, and mChannel keeps whatever value it
                // had before.
                return false;
            }

            final Object info = getWpsPbcInfo(); // Push button configuration

            if (info != null) {
                try {
                    // The listener is null, so success is only detected by the monitor that
                    // startWps launches.
                    mStartWps.invoke(mWifi,  mChannel, info, null);
                } catch (Exception e) {
                    didStartWps = false;
                    error(WPS_INVOKE_FAILED, e);
                }
            } else {
                didStartWps = false;
            }
        }
        return didStartWps;
    }

    @Override
    public void startWps(WpsResultHolder result, Callable<Integer> callback) {
        boolean didStart = doStartWps();

        if(!didStart) {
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

        // Without the reflected method, or without a channel from an earlier start, the cancel
        // counts as failed and the holder gets 2.
        if(mCancelWps == null) {
            didCancel = false;
        } else {
            if(mChannel == null) {
                didCancel = false;
            } else {
                // else try and invoke cancel operation
                try {
                    mCancelWps.invoke(mWifi, mChannel, null);
                } catch (Exception e) {
                    didCancel = false;
                    error(WPS_INVOKE_FAILED, e);
                }
            }
        }

        // Report and clean-up
        handleCancelResult(didCancel, result, callback);
    }
}
