/*
 * Drives one WPS push-button run and its on-screen countdown. onResume calls WpsManager.startWps2
 * with this fragment as the callback and starts a 120-second progress animation, unless the
 * manager is busy or a result is already in. The flag mWpsDone is the shared state. Each
 * WpsCallback method, a cancel tap, onDestroy and a qualifying connect event set it, and a later
 * resume then posts the finished event again instead of starting a new run. The cancel button goes
 * through doCancel, which asks the manager to stop and halts the animation.
 */
package de.zalriza.android.wlanapp.fragments;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.events.WifiConnectedEvent;
import de.zalriza.android.wlanapp.events.WifiDisconnectedEvent;
import de.zalriza.android.wlanapp.events.WpsFinishedEvent;
import de.zalriza.android.wlanapp.fragments.base.BaseFragment;
import de.zalriza.android.wlanapp.wps.WpsManager;
import de.zalriza.fundamentals.logger.Logger;
import de.zalriza.fundamentals.tracking2.TrackingHelper;
import de.zalriza.fundamentals.util.BusProvider;
import de.zalriza.fundamentals.util.StringUtils;
import de.zalriza.fundamentals.util.Toaster;

/**
 * WPS push-button screen. It starts a WPS run when resumed and shows a 120-second countdown. Every
 * outcome passes a WpsFinishedEvent to BusProvider.getBus().post.
 */
public class WpsFragment extends BaseFragment implements View.OnClickListener, WpsManager.WpsCallback {

    /**
     * Counted in milliseconds and used as both the progress bar's maximum and the animation
     * duration, so one progress unit equals one millisecond.
     */
    public static final int WPS_SEC = 120 * 1000;
    private static final String TAG = WpsFragment.class.getSimpleName();
    private WifiManager mWifiManager;
    private ProgressBar mProgressBar;
    private TextView mTimerText;
    private ObjectAnimator mProgressAnimation;
    private WpsManager wpsManager;
    /**
     * Set to true once a run has ended or been cancelled, and set to false only in onCreate and
     * when a run starts.
     */
    private boolean mWpsDone;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wpsManager = WpsManager.getInstance();
        mWpsDone = false;
        setHasOptionsMenu(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!StringUtils.isEmpty(getAnalyticsScreenName())) {
            TrackingHelper.trackScreen(getAnalyticsScreenName());
        }
    }

    @Override
    public int getFragmentLayoutResId() {
        return R.layout.fragment_wps;
    }

    @Override
    public void initLayout(View rootView, Bundle savedInstanceState) {
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.wps_progress);
        mTimerText = (TextView) rootView.findViewById(R.id.wps_time);
        Button cancelButton = (Button) rootView.findViewById(R.id.wps_cancel_button);
        cancelButton.setOnClickListener(this);

        ImageView buttonAnimationView = (ImageView) rootView.findViewById(R.id.wps_button_animation);
        buttonAnimationView.setImageResource(R.drawable.wps_animation_button);
        AnimationDrawable buttonAnimation = (AnimationDrawable) buttonAnimationView.getDrawable();
        buttonAnimation.start();

        ImageView ledAnimationView = (ImageView) rootView.findViewById(R.id.wps_led_animation);
        ledAnimationView.setImageResource(R.drawable.wps_animation_led);
        AnimationDrawable ledAnimation = (AnimationDrawable) ledAnimationView.getDrawable();
        ledAnimation.start();
    }

    @Override
    public String getAnalyticsScreenName() {
        return "WPS-Push-Taste";
    }

    @Override
    public void onResume() {
        super.onResume();

        // Wenn gerade kein WPS läuft, wird eins gestartet, außer es liegt schon ein Ergebnis vor
        if (!wpsManager.isBusy() && !mWpsDone) {
            // WPS starten
            startProgressAnimation();
            Logger.logDebug("WPS started");
            wpsManager.startWps2(this);
            mWpsDone = false;
        } else if (mWpsDone == true) {
            BusProvider.getBus().post(new WpsFinishedEvent());
        }
    }

    private void doCancel() {
        // The guard keeps a second tap, or a tap after a result, from cancelling through the
        // manager again.
        if (!mWpsDone) {
            mWpsDone = true;
            wpsManager.cancelWps2(this);
        }

        if (mProgressAnimation != null) {
            mProgressAnimation.cancel();
        }
        // Also clears any view animation on the bar; the countdown itself is the ObjectAnimator
        // cancelled above.
        mProgressBar.clearAnimation();
    }

    @Override
    public void onDestroy() {
        // Cancels with a null callback rather than this fragment; the fields are nulled
        // afterwards.
        wpsManager.cancelWps2(null);
        mWpsDone = true;
        wpsManager = null;
        mWifiManager = null;
        mProgressBar = null;
        mTimerText = null;
        super.onDestroy();
    }

    private void startProgressAnimation() {
        mProgressBar.setMax(WPS_SEC);
        mProgressBar.setProgress(WPS_SEC);
        // Animates the progress property from 120000 down to 0 at a constant rate over 120000 ms.
        ObjectAnimator progressBarAnimation = ObjectAnimator.ofInt(mProgressBar, "progress", WPS_SEC, 0);
        progressBarAnimation.setDuration(WPS_SEC);
        progressBarAnimation.setInterpolator(new LinearInterpolator());
        progressBarAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                // The listener may still fire after onDestroy has nulled mTimerText, which is why
                // the null check is needed.
                if (mTimerText != null) {
                    int value = (Integer) animation.getAnimatedValue();
                    // Shows whole seconds, rounded down: 120000 shows 120, 59999 shows 59, and the
                    // last second shows 0.
                    mTimerText.setText(String.valueOf(value / 1000));
                }
            }
        });
        progressBarAnimation.start();
        mProgressAnimation = progressBarAnimation;
    }

    @Override
    public int getActionBarTitle() {
        return R.string.actionbar_title_wps;
    }


    @Override
    public void onWpsSuccess() {
        Logger.logDebug(TAG, "WPS success");
        // Success, failure and cancel each post the finished event first and then mark the run
        // done.
        Toaster.showShortResource(R.string.toast_message_wps_success, new Object[0]);
        BusProvider.getBus().post(new WpsFinishedEvent());
        mWpsDone = true;
    }

    @Override
    public void onWpsFailure(final int reason) {
        Logger.logDebug(TAG, "WPS failed " + reason);
        // The failure reason code is formatted into the toast text.
        Toaster.showShort(getString(R.string.toast_message_wps_failed, reason));
        BusProvider.getBus().post(new WpsFinishedEvent());
        mWpsDone = true;
    }

    @Override
    public void onWpsCancelled() {
        Logger.logDebug(TAG, "WPS cancelled");
        BusProvider.getBus().post(new WpsFinishedEvent());
        mWpsDone = true;
    }


    @Override
    public void onClick(final View v) {
        doCancel();
    }

    @Subscribe
    public void onWifiStateChangedToConnected(WifiConnectedEvent event) {
            WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
            // A connect counts as WPS completion only when both the BSSID and the SSID are known.
            if (wifiInfo.getBSSID() != null && wifiInfo.getSSID() != null) {
                Logger.logDebug(TAG, "WPS wifi connected");
                BusProvider.getBus().post(new WpsFinishedEvent());
                mWpsDone = true;
            }
    }

    @Subscribe
    public void onWifiStateChangedToDisconnected(WifiDisconnectedEvent event) {
        // A disconnect is only logged and does not end the run.
        Logger.logDebug(TAG, "WPS wifi disconnected");
    }
}
