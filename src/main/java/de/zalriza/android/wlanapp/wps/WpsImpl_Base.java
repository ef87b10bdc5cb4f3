package de.zalriza.android.wlanapp.wps;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;

import de.zalriza.android.wlanapp.wps.WpsManager.WpsImplementation;
import de.zalriza.android.wlanapp.wps.WpsManager.WpsResultHolder;
import de.zalriza.fundamentals.logger.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Base class to spare me some code writing.
 */
public abstract class WpsImpl_Base implements WpsImplementation {
    /**
     * These codes appear only in log lines. They are not the WPS result codes handed to the
     * callables.
     */
    protected static final int WPS_METHOD_NOT_FOUND = 1;
    protected static final int WPS_FIELD_NOT_FOUND = 2;
    protected static final int WPS_INVOKE_FAILED = 3;

    protected final WifiManager mWifi;

    // Start WPS operation, depending on the platform one of:
    // startWps(WpsInfo info)
    // startWps(Channel channel, WpsInfo config, WifiManager.WpsListener listener)
    // startWps(WpsInfo config, WifiManager.WpsListener listener)
    protected Method mStartWps = null;
    // Cancel WPS operation, depending on the platform one of:
    // cancelWps(listener)
    // cancelWps(Channel channel, listener)
    protected Method mCancelWps = null;

    private Class<?> mWpsInfoClass = null;

    private WpsMonitorTask mWpsMonitor;

    private int nConfiguredNetsBefore;    // Before the WPS call

    private String TAG = this.getClass().getSimpleName();

    WpsImpl_Base(WifiManager wifi) {
        mWifi = wifi;
        int i = 0, found = 0;

        Method[] methods = WifiManager.class.getMethods();

        // Look up both methods by name, stop once both are found
        while(i < methods.length && found < 2) {
            // found counts matches, not distinct names, so a second method with an already seen
            // name also ends the search.
            if(methods[i].getName().equals(
                    "cancelWps" ))
            {
                mCancelWps = methods[i];
                found++;
            }
            else if(methods[i].getName().equals(
                    "startWps" ))
            {
                mStartWps = methods[i];
                found++;
            }
            i++;
        }

    }

    protected void error(int err) {
        Logger.logError(getClass().getSimpleName(), "err(" + err + ")");
    }

    protected void error(int err, String s) {
        Logger.logError(getClass().getSimpleName(), "err(" + err + "): " + s);
    }

    protected void error(int err, Exception e) {
        Logger.logError(getClass().getSimpleName(), "err(" + err + "): " + e.getClass().getName());
    }

    /**
     * Starts monitoring the addition of the new WPS configuration.
     *
     * @param result Persistent object to store the WPS result
     * @param callback Called once the result is known
     */
    void startWpsMonitor(WpsResultHolder result, Callable<Integer> callback) {
        // Save # of configured networks to detect the one added by WPS
        List<WifiConfiguration> cfgs = mWifi.getConfiguredNetworks();
        // A null list leaves the count unknown (-1). The monitor then takes the first list it sees
        // as the baseline.
        nConfiguredNetsBefore = cfgs == null ? -1 : cfgs.size();

        mWpsMonitor = new WpsMonitorTask(result, callback);
        // doInBackground() runs off the calling thread, while onPostExecute() and onCancelled()
        // run on the main thread.
        mWpsMonitor.execute();
    }

    void stopWpsMonitor() {
        // cancel(true) interrupts the sleep. onCancelled() then runs the callable with whatever
        // value the holder already holds. Without a started monitor there is nothing to stop.
        if (mWpsMonitor != null)
            mWpsMonitor.cancel(true);
    }

    /**
     * Create a WpsInfo object for push button configuration and set mWpsInfoClass.
     *
     * @return new WpsInfo object, null on failure
     */
    Object getWpsPbcInfo() {
        Class clazz;
        try {
            // The class is loaded by name. If it is absent on the running platform, the method
            // returns null instead of failing to link.
            clazz = Class.forName("android.net.wifi.WpsInfo" );
        } catch (ClassNotFoundException e) {
            error(WPS_FIELD_NOT_FOUND, e);
            return null;
        }

        Object info;
        try {
            info = clazz.newInstance();
        } catch (Exception e) {
            error(WPS_INVOKE_FAILED, e);
            return null;
        }

        try {
            Field setup = clazz.getField("setup");
            // The value 0 is WpsInfo.PBC, which selects push button configuration.
            setup.setInt(info, 0 ); // Push button configuration
        } catch (Exception e) {
            error(4, e);
            return null;
        }

        // This is set only once the info is fully built, so getWpsPbcInfo(bssid) can use
        // mWpsInfoClass whenever info is non-null.
        mWpsInfoClass = clazz;

        return info;
    }


    /**
     * Variant with the ability to set the BSSID value
     * @param bssid
     * @return new WpsInfo object, null on failure
     */
    protected Object getWpsPbcInfo(String bssid) {
        final Object info = getWpsPbcInfo();
        if(info == null) return null;

        try
        {
            Field fBssid = mWpsInfoClass.getField("BSSID");
            fBssid.set(info, bssid);
        } catch(Exception e) {
            // A failure to set BSSID is only logged, and the info is returned without it.
            error(15, e);
        }

        return info;
    }

    /**
     * Invokes the result- and clean-up actions to be taken
     * to complete the WPS cancellation.
     * @param didCancel
     * @param result
     * @param callback
     */
    void handleCancelResult(boolean didCancel,
                            WpsResultHolder result,
                            Callable<Integer> callback)
    {
        // Report and clean-up
        result.setValue(didCancel ? 1 : 2);
        // The result is stored before the monitor is stopped, so a callable run from onCancelled()
        // reads the cancel outcome of 1 or 2.
        stopWpsMonitor();
        try {
            // Called synchronously
            callback.call();
        } catch (Exception e) {
            Logger.logError("WPS", "Failed to cancel WPS.");
        }
    }

    /**
     * Watches the list of configured networks for the network added by WPS,
     * until a timeout or cancellation.
     */
    class WpsMonitorTask extends AsyncTask<Void, Void, Integer> {
        final WpsResultHolder resultHolder;
        final Callable<Integer> callable;

        long startTime;

        /**
         *
         * @param result Object to hand over the result.
         * @param callback Called at the end of the monitoring.
         */
        WpsMonitorTask(WpsResultHolder result, Callable<Integer> callback) {
            resultHolder = result;
            callable = callback;
            // The scan request is sent when the task is created, before execute().
            mWifi.startScan();
        }

        @Override
        protected  Integer doInBackground(Void... unused) {
            Thread.currentThread().setName("AsyncTask: " + this.getClass().getSimpleName());
            long now;
            int result = 0;

            startTime = System.currentTimeMillis();

            List<WifiConfiguration> c;
            int nConfigured = nConfiguredNetsBefore;

            // Wait for a new configuration to be added
            while(true)
            {
                // The list is polled every 3 s, so the first check happens 3 s after the start.
                sleepQuietly(3000);
                c = mWifi.getConfiguredNetworks();
                // Keeps the last known count if the list is unavailable
                if(c != null) {
                    nConfigured = c.size();
                    if(nConfiguredNetsBefore < 0) {
                        nConfiguredNetsBefore = nConfigured;
                    }
                }

                StringBuilder msg = new StringBuilder();

                // Check if a new network has appeared
                msg.append("WpsMonitor check if wps succeeded - ");
                msg.append(nConfigured > nConfiguredNetsBefore);
                Logger.logDebug(msg.toString());

                // Success means only that the number of configured networks grew; no particular
                // network is checked. In that case the result stays 0.
                if(nConfigured <= nConfiguredNetsBefore) {
                    now = System.currentTimeMillis();

                    // The limit is 120000 ms, which is 2 min or about 40 polls of 3 s. Code 2 is
                    // reported as a failure.
                    if(120000 < now- startTime) {
                        // Timed out after 2 minutes
                        result = 2;
                    } else {
                        // Keep waiting until either new network appears or timeout is reached
                        if(!isCancelled()) {
                            continue;
                        }
                        // Code 6 is returned only after a cancellation. AsyncTask then calls
                        // onCancelled() rather than onPostExecute(), so 6 never reaches the
                        // holder.
                        result = 6;
                    }
                }
                // Succeeded, timed out or cancelled
                break;
            }

            return Integer.valueOf(result);
        }

        private void sleepQuietly(long timeout) {
            try {
                Thread.sleep(timeout);
            } catch (InterruptedException e) {
            }
        }

        // Report result to the caller
        private void runCallable() {
            try {
                callable.call();
            } catch (Exception e) {
            }
        }

        @Override
        protected void onCancelled() {
            // No result from the task, so report the last stored result.
            runCallable();
        }

        @Override
        protected void onPostExecute(Integer result) {
            reportResult(result);
        }

        protected void reportResult(Integer result) {
            Logger.logDebug("WpsMonitor finished with result " + result);

            // The holder is written on the main thread before the callable reads it.
            resultHolder.setValue(result);

            runCallable();
        }

    }
}
