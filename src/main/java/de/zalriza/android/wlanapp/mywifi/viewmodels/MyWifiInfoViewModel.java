/*
 * Shows five fixed lines describing this phone's Wi-Fi state, copied once from a WifiSnapshot.
 */
package de.zalriza.android.wlanapp.mywifi.viewmodels;

import android.databinding.BaseObservable;

import de.zalriza.android.wlanapp.utils.WifiSnapshot;

public class MyWifiInfoViewModel extends BaseObservable {

    public final String firstLine;
    public final String secondLine;
    public final String thirdLine;
    public final String fourthLine;
    public final String fifthLine;

    /**
     * The snapshot's fields are copied into final fields once, and nothing is ever notified, so
     * showing new values needs a new instance.
     */
    public MyWifiInfoViewModel(WifiSnapshot snapshot) {
        firstLine = snapshot.deviceModel;
        secondLine = snapshot.androidVersion;
        thirdLine = snapshot.ipAddress;
        fourthLine = snapshot.macAddress;
        fifthLine = snapshot.bandLabel;
    }
}
