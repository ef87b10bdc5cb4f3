package de.zalriza.android.wlanapp.wps;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;

import de.zalriza.android.wlanapp.WlanApplication;
import de.zalriza.fundamentals.logger.Logger;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/*
 * Facade to isolate the rest of the app from the various implementations to start/cancel WPS.
 */
public class WpsManager {
    /* Interface to run the WPS implementation
     */
    public interface WpsImplementation {
        void startWps(WpsResultHolder result, Callable<Integer> callback);
        void cancelWps(WpsResultHolder result, Callable<Integer> callback);
    }

    /* Interface to receive the result of the WPS operation
     */
    public interface WpsCallback {
        void onWpsSuccess();
        void onWpsFailure(int reason);
        void onWpsCancelled();
    }

    /**
     * The single instance is built when the class loads, so the system service lookup and the
     * implementation selection run only once, on first use of the class.
     */
    private static WpsManager instance = new WpsManager();
    
    private WifiManager wifiManager;

    private WpsImplementation implementation;

    /* If WPS is supported at all on this device/API
     * by selecting a matching implementation.
     */
    private boolean available;

    /* Cannot start or cancel several WPS operations in parallel.
     * Using the AtomicBoolean for safety.
     */
    private static AtomicBoolean busy = new AtomicBoolean(false);

    /* Final outcome of this WPS transaction.
     */
    private final WpsResultHolder result = new WpsResultHolder(-1);

    /* At most one callback will be defined at any given time.
     */
    private WpsCallback startCallback = null, cancelCallback = null;

    /* The callable handing over the result of the WPS transaction.
     */
    private final Callable<Integer> startCallable = new Callable<Integer>() {
        @Override
        public Integer call() throws Exception {
            // The implementation has already stored the outcome in the result holder before it
            // calls this callable.
            return computeResult();
        }
        /**
         * Called once the WPS transaction is done,
         * including monitoring after the WifiManager implementation
         * reported success after a successful start.
         */
        public Integer computeResult() {
            // The caller is notified before busy is cleared, so a startWps2() issued from inside
            // the callback returns false.
            final Integer value = result.getValue();
            // Deliver result
            notifyStartResult(value);
            // Done now, can be restarted
            busy.set(false);
            return value;
        }
    };

    private final Callable<Integer> cancelCallable = new Callable<Integer>() {
        @Override
        public Integer call() throws Exception {
            return computeResult();
        }
        /**
         * Called once the process of cancelling the WPS transaction is done.
         */
        public Integer computeResult() {
            final Integer value = result.getValue();
            // Deliver result
            notifyCancelResult(value);
            // Done now, can be restarted
            busy.set(false);
            return value;
        }
    };

    /**
     * Hidden constructor which selects the implementation.
     */
    private WpsManager() {
        wifiManager = (WifiManager)
                WlanApplication.getAppContext().getSystemService(Context.WIFI_SERVICE);
        // Select implementation.
        implementation = selectImplementation();
        // This is decided before the dummy fallback is assigned, so the dummy never makes WPS look
        // available.
        available = implementation != null;
        if(implementation == null) {
            // Keeps implementation non-null. startWps2() and cancelWps2() still refuse to call it
            // while available is false.
            implementation = new WpsImpl_Dummy(wifiManager); // Placeholder if WPS isn't available
        }

        Logger.logDebug("WPS",
                "**** WPS implementation is " +
                        (available ? implementation.getClass().getName() : "not available"));
    }

    /* Wraps reported WPS outcome as an Integer object.
     * On WPS success, the value is 0, when cancelled 1, else a failure code.
     */
    public class WpsResultHolder {
        private int value;

        public WpsResultHolder(int value) {
            setValue(value);
        }

        public Integer getValue() {
            return new Integer(value);
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    /**
     * Returns the single instance.
     */
    public static WpsManager getInstance() {
        return instance;
    }

    /**
     * Passes the WPS result to the caller's notification function.
     * @param callback may be null
     * @param result 0 on success, 1 when cancelled, else a failure code
     */
    private void notifyCallback(final WpsCallback callback, final int result) {
        // Only 0 and 1 have their own callbacks. Every other code, including the initial -1, goes
        // to onWpsFailure() unchanged. A null callback drops the result.
        if(callback != null)
            if(result == 0)
                callback.onWpsSuccess();
            else if(result == 1)
                callback.onWpsCancelled();
            else
                callback.onWpsFailure(result);
    }

    /**
     * Reports the result of the last WPS start.
     * @param result
     */
    private void notifyStartResult(final int result) {
        notifyCallback(startCallback, result);
    }

    /**
     * Reports the result of the last WPS cancel.
     * @param result
     */
    private void notifyCancelResult(final int result) {
        notifyCallback(cancelCallback, result);
    }

    /**
     * True if WPS is supported by the current device/SDK.
     */
    public boolean isAvailable() {
        return available;
    }

    /* True while a WPS operation is in progress.
     */
    public boolean isBusy() {
        return busy.get();
    }

    /**
     * WPS standard entry point.
     * @param andThen Callback triggered once the result of the operation is known.
     * @return true if the operation was started
     */
    public boolean startWps2(WpsCallback andThen) {
        if(available) {
            // Only initiate the start if no WPS operation is in progress
            // which would be left to finish.
            if(busy.compareAndSet(false, true)) {
                // Clearing the cancel callback means this start's outcome reaches only the start
                // caller.
                cancelCallback = null;
                startCallback = andThen;
                // The result will be forwarded to the callable.
                implementation.startWps(result, startCallable);

                return true;
            }
        }
        return false;
    }

    /**
     * Standard cancel operation to stop an in-progress WPS operation.
     * @param andThen Callback triggered once the result of the cancellation is known.
     * @return true if the cancellation was initiated
     */
    public boolean cancelWps2(WpsCallback andThen) {
        if(available) {
            // A plain get() is used, not compareAndSet(), because cancelling must run while the
            // start still holds busy. The cancel callable clears busy once the result is
            // delivered.
            if(busy.get()) {
                // The start caller is no longer notified. From now on, only the cancel callback
                // receives an outcome.
                startCallback = null;
                cancelCallback = andThen;
                // The result will be forwarded to the callable.
                implementation.cancelWps(result, cancelCallable);
                return true;
            }
        }
        // No WPS operation going on to be cancelled
        cancelCallback = null;
        return false;
    }

    /**
     * Creates the implementation based on the public WifiManager API of API 21.
     */
    private WpsImplementation createL21Implementation() {
        return new WpsImpl_L21(wifiManager);
    }

    /**
     * Selects the matching WPS implementation,
     * in particular by the signature of WifiManager.startWps().
     * @return null on failure, or if WPS isn't supported at all.
     */
    private WpsImplementation selectImplementation() {
        WpsImplementation selected = null;
        // Below API 15, nothing is selected and WPS stays unavailable. APIs 15 to 20 are probed by
        // reflection, and API 21 and later use the public API.
        if (Build.VERSION.SDK_INT >= 15) {
            if(Build.VERSION.SDK_INT <= 20) {

                /* Search the right implementation of start & cancel WPS by the method signatures.
                 */
                // The method with the right signature (if existing)
                Method method = null;

                // Corresponds to the index of a WpsImplementation in the parallel array.
                int version;

                // Look for the start method.
                Method[] methods = WifiManager.class.getMethods();
                // Only the first method named startWps that getMethods() returns is checked
                // against the known signatures.
                for (int i = 0; i < methods.length; i++) {
                    if (methods[i].getName().equals("startWps")) {
                        method = methods[i];
                        break;
                    }
                }

                // Check the signature
                if (method != null) {
                    // See if the parameters of the found method corresponds to one known version
                    Class[] paramTypes = method.getParameterTypes();

                    // Search the parameter types for a matching version.
                    // Each item defines the required signature of the matching method.
                    String[][] expectedSignatures = {
                            {"android.net.wifi.WpsInfo"},
                            {"android.net.wifi.WifiManager$Channel", "android.net.wifi.WpsInfo", "android.net.wifi.WifiManager$WpsListener"},
                            {"android.net.wifi.WpsInfo", "android.net.wifi.WifiManager$WpsListener"}
                    };

                    // Entry i of matchingImpl belongs to row i of expectedSignatures, so both
                    // arrays must keep the same order.
                    Class[] matchingImpl = new Class[]{
                            WpsImpl_404.class,
                            WpsImpl_412.class,
                            WpsImpl_422.class};

                    int i = 0, j;
                    // Search for a version that matches the found method signature
                    while (selected == null && i < expectedSignatures.length) {
                        // Compare methods with equal number of arguments
                        if (paramTypes.length != expectedSignatures[i].length) {
                            i++;
                            continue;
                        }
                        // Compare parameter types
                        j = 0;
                        // Class.getName() gives nested types in the '$' form, e.g.
                        // android.net.wifi.WifiManager$Channel, which is why the rows are written
                        // that way.
                        while (j < expectedSignatures[i].length && expectedSignatures[i][j].equals(paramTypes[j].getName())) {
                            j++;
                        }
                        // Was the full list of parameters OK ?
                        if (j == expectedSignatures[i].length) {
                            version = i;
                            // Found it, one matching version
                            try {
                                // The chosen class is built through a public constructor taking
                                // only a WifiManager. If the lookup or the instantiation throws,
                                // selected stays null.
                                selected = (WpsImplementation) matchingImpl[version].getConstructor(WifiManager.class).newInstance(wifiManager);

                            } catch (Exception e) {
                            }
                            // The search stops at the first matching signature even if
                            // construction failed, so no later row is tried.
                            break;
                        }
                        i++;
                    }
                }

            } else {
                // Lollipop
                selected = createL21Implementation();
            } 
        }
        // This is null below API 15, when no startWps exists, when no signature matches, or when
        // construction failed.
        return selected;
    }
}
