/*
 * Adapts one AccessPoint for an access point row. The name comes straight from the model. The IP
 * label is the localized label, a colon and the address. The icon resource is picked by
 * DeviceIcons from the model name, and a click on the address posts a LoginRequestEvent carrying
 * that address to the shared bus.
 */
package de.zalriza.android.wlanapp.repeaterpositioning.e;

import android.content.Context;
import android.view.View;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.repeaterpositioning.events.LoginRequestEvent;
import de.zalriza.android.wlanapp.repeaterpositioning.models.AccessPoint;
import de.zalriza.fundamentals.util.BusProvider;
import de.zalriza.fundamentals.util.DeviceIcons;

public class AccessPointPresenter {
    private AccessPoint accessPoint;

    public AccessPointPresenter(AccessPoint accessPoint) {
        this.accessPoint = accessPoint;
    }

    public String getName() {
        return accessPoint.getName();
    }

    public String getIpAddressLabel(Context context) {
        return new StringBuilder(context.getString(R.string.my_wifi_ip_address_label))
                .append(": ")
                .append(accessPoint.getIpAddress())
                .toString();
    }

    public int getIconResource() {
        return DeviceIcons.getIconForLastWord(accessPoint.getModelName());
    }

    public void onIpAddressClick(View view) {
        BusProvider.getBus().post(new LoginRequestEvent(accessPoint.getIpAddress()));
    }
}
