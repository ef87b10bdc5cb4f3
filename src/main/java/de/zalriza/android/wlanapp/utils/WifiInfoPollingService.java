package de.zalriza.android.wlanapp.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.squareup.otto.Bus;

import de.zalriza.android.wlanapp.events.ConnectionInfoEvent;
import de.zalriza.android.wlanapp.listeners.RefreshListener;
import de.zalriza.fundamentals.util.BusProvider;

/**
 * Periodic refresh of the connection info: each second this service refreshes the connection info and posts it on the bus.
 * While connected, band steering is handled with each refresh; otherwise the tracked connection is reset.
 */
public class WifiInfoPollingService extends Service implements RefreshListener {

    private RestartingCountDownTimer pollTimer;
    private Bus eventBus;
    private WifiNetworkInfo wifiInfo;
    private BandSteeringTracker updater;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding always throws, so the service can only be started, not bound.
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        wifiInfo = WifiConnectionManager.getInstance(getApplicationContext()).getNetworkInfo();
        updater = new BandSteeringTracker(wifiInfo);
        eventBus = BusProvider.getBus();
        // Polls every 1000 ms, with this service as the refresh listener.
        pollTimer = new RestartingCountDownTimer(1000L, this);
        pollTimer.start();
    }

    @Override
    public void onDestroy() {
        // Cancels the timer so no refresh runs after the service is gone.
        if (pollTimer != null) {
            pollTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Refresh before reading connected, so the branch below acts on the current state. The
        // event is built only after the tracker has been updated.
        wifiInfo.refresh();
        if (wifiInfo.connected) {
            updater.handleBandSteering(wifiInfo);
        } else {
            updater.resetConnection();
        }
        eventBus.post(new ConnectionInfoEvent(wifiInfo));
    }

}
