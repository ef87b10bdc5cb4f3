package de.zalriza.android.wlanapp.utils;

import android.os.CountDownTimer;

import de.zalriza.android.wlanapp.listeners.RefreshListener;

class RestartingCountDownTimer extends CountDownTimer {

    private RefreshListener listener;

    protected RestartingCountDownTimer(long millisInFuture, RefreshListener listener) {
        // The passed value is the countdown length. The tick interval is fixed at 1000 ms.
        super(millisInFuture, 1000);
        this.listener = listener;
    }

    @Override public void onTick(final long millisUntilFinished) {
    }

    @Override public void onFinish() {
        listener.onRefresh();
        // Restarted after every refresh, so it repeats until cancelled.
        restart();
    }

    protected void restart() {
        cancel();
        start();
    }
}
