package de.zalriza.android.wlanapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.zalriza.android.wlanapp.utils.WifiConnectionManager;
import de.zalriza.android.wlanapp.wifi.PreferenceHelper;

/**
 * Receives the delete intent of the connection notification ("notification_deleted_action") and
 * stores the access point it was shown for, so that ConnectionNotifier does not show it again.
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("notification_deleted_action".equals(intent.getAction())) {
            PreferenceHelper.setLastConnectedBssid(WifiConnectionManager.getInstance(context).getNetworkInfo().bssid);
        }
    }
}
