/*
 * Runs push-button WPS through the public WifiManager startWps and cancelWps calls. A WpsCallback
 * subclass turns each callback into a message for a Handler. The Handler writes a result code into
 * the latest holder and then runs the latest callable. Start and cancel share mResult, mCallable
 * and the relay, so a cancel replaces the callable set by the start; mCancelling decides whether a
 * success means done (0) or cancelled (1).
 */
package de.zalriza.android.wlanapp.wps;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.net.wifi.WifiManager;
import android.net.wifi.WpsInfo;
import android.os.Handler;
import android.os.Message;

import de.zalriza.android.wlanapp.wps.WpsManager.WpsImplementation;
import de.zalriza.android.wlanapp.wps.WpsManager.WpsResultHolder;
import de.zalriza.fundamentals.logger.Logger;

import java.util.concurrent.Callable;

@SuppressLint({"InlinedApi", "NewApi"})
@TargetApi(21)
public class WpsImpl_L21 extends WpsImpl_Base implements WpsImplementation {
    private static final int WPS_L21_FAILED = 1;
    private static final int WPS_L21_SUCCEEDED = 2;
    private static final int WPS_L21_STARTED = 3;

    private static final String TAG = "WpsImpl_L21";

    private WpsManager.WpsResultHolder mResult;
    private Callable<Integer> mCallable;

    // Distinguishes a success reported while cancelling from
    // a success of the started WPS operation.
    private boolean mCancelling;

    // Created in a field initializer with the default constructor, so it binds to the looper of
    // the thread that builds this object. That thread needs a looper, and messages are handled on
    // it.
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case WPS_L21_FAILED:
                    Logger.logInfo(TAG, "WPS error code " + msg.arg1);

                    // Maps reasons: overlap gives 4; WEP, TKIP-only or authentication failures
                    // give 2; timeout gives 5; any other reason gives 6.
                    switch(msg.arg1) {
                        case WifiManager.WPS_OVERLAP_ERROR:
                            mResult.setValue(4);
                            break;

                        case WifiManager.WPS_WEP_PROHIBITED:
                        case WifiManager.WPS_TKIP_ONLY_PROHIBITED:
                        case WifiManager.WPS_AUTH_FAILURE:
                            mResult.setValue(2);
                            break;

                        case WifiManager.WPS_TIMED_OUT:
                            mResult.setValue(5);
                            break;

                        default:
                            // Cannot map to a meaningful WPS error
                            mResult.setValue(6);
                            break;
                    }
                    break;

                case WPS_L21_SUCCEEDED:
                    // Example: after cancelWps sets mCancelling, onSucceeded from the cancel
                    // stores 1, which the caller reports as cancelled.
                    mResult.setValue(mCancelling ? 1 : 0); // 1 for cancelled, 0 for success
                    break;

                case WPS_L21_STARTED:
                    Logger.logInfo(TAG, "WPS started" + (msg.obj == null ? "" : ", PIN " + (String)msg.obj));
                    // The result comes later with WPS_L21_SUCCEEDED/FAILED.
                    return;

                default:
                    return;
            }

            // Reached only after a failure or success message, so a started message never runs the
            // callable.
            try {
                mCallable.call();
            } catch (Exception e) {
            }
        }
    };

    /**
     * Relays the WifiManager callbacks as messages to the handler.
     */
    class WpsCallbackRelay extends WifiManager.WpsCallback {
        Handler handler;

        public WpsCallbackRelay(Handler onMainThread) {
            handler = onMainThread;
        }

        private void postMessage(int what, int result, String pin) {
            final Message msg = handler.obtainMessage(what);

            // arg1 carries the failure reason, or -1; obj carries the PIN, if any.
            msg.arg1 = result;
            msg.obj = pin;

            handler.sendMessage(msg);
        }

        @Override
        public void onFailed(int reason) {
            postMessage(WPS_L21_FAILED, reason, null);
        }

        @Override
        public void onSucceeded() {
            postMessage(WPS_L21_SUCCEEDED, -1, null);
        }

        @Override
        public void onStarted(String pin) {
            postMessage(WPS_L21_STARTED, -1, pin);
        }

    }

    // Relays the results to the handler.
    private WpsCallbackRelay mCallbackRelay;

    public WpsImpl_L21(WifiManager wifi) {
        super(wifi);

        // One relay serves both start and cancel, so their callbacks reach the same handler.
        mCallbackRelay = new WpsCallbackRelay(mHandler);
    }

    @Override
    public void startWps(WpsResultHolder result,
                         Callable<Integer> callback) {
        WpsInfo info = new WpsInfo();

        // Cleared so that a success after an earlier cancel is reported as 0.
        mCancelling = false;
        mResult = result;
        mCallable = callback;

        info.setup = WpsInfo.PBC;

        mWifi.startWps(info, mCallbackRelay);
    }

    @Override
    public void cancelWps(WpsResultHolder result, Callable<Integer> callback) {
        mCancelling = true;
        mResult = result;
        mCallable = callback;

        mWifi.cancelWps(mCallbackRelay);
    }


}
