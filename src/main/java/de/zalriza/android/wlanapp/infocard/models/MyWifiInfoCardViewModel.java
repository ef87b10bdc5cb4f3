/*
 * Holds the state that the Wi-Fi card layout binds to: the latest WifiNetworkInfo, the matching
 * NetworkSubDevice and optional box info. update() replaces the connection and device, recomputes
 * the device badge and notifies bindings. Most text getters return an empty string until a
 * connected snapshot has been passed to update. Only primitive display state survives parceling.
 */
package de.zalriza.android.wlanapp.infocard.models;

import android.databinding.BaseObservable;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;

import de.zalriza.android.tr064.JasonBoxinfo;
import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.models.NetworkSubDevice;
import de.zalriza.android.wlanapp.utils.WifiNetworkInfo;
import de.zalriza.android.wlanapp.utils.WlanUtils;
import de.zalriza.fundamentals.oui.MacVendors;
import de.zalriza.fundamentals.util.DeviceIcons;
import de.zalriza.fundamentals.util.StringUtils;

public class MyWifiInfoCardViewModel extends BaseObservable implements Parcelable {
    private NetworkSubDevice subDevice;
    private WifiNetworkInfo wifiInfo;
    /**
     * Becomes true only when update receives a connected snapshot; it gates most getters, and the
     * constructor leaves it false.
     */
    private boolean wifiActive;
    private boolean collapsed;
    private JasonBoxinfo boxInfo;
    /**
     * Set in the constructor or restored from a parcel, never by update; it decides getElevation.
     */
    private boolean connected;

    /**
     * Badge fields written only by updateIcon; they keep their earlier values whenever updateIcon
     * does not run.
     */
    private int visibility;
    private int iconRes;

    /********************************* Constructor ************************************************/
    public MyWifiInfoCardViewModel(WifiNetworkInfo wifiInfo, boolean wifiStatus) {
        // wifiActive stays false here, so the text getters return empty strings until update is
        // called.
        connected = wifiStatus;
        setWifiInfo(wifiInfo);
    }

    /********************************* Databinding ***********************************************/

    public static void setImageIcon(ImageView view, int iconRes ){
        view.setImageResource(iconRes);
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getVisibility() {
        // Example: connected, roles present and updateIcon having set VISIBLE yields VISIBLE; with
        // empty or null roles the result is GONE whatever value is stored.
        return wifiActive && !hasEmptyName() ? visibility : View.GONE;
    }

    public void setWifiInfo(WifiNetworkInfo wifiInfo) {
        this.wifiInfo = wifiInfo;
    }

    public boolean isConnected() {
        return connected;
    }

    public String getSsid() {
        return wifiActive ? wifiInfo.ssid : "";
    }

    public String getSummary() {
        return wifiActive ? wifiInfo.getSummary() : "";
    }

    public String getSecurityType() {
        return wifiActive ? wifiInfo.securityType : "";
    }

    public String getBssid() {
        return wifiActive ? wifiInfo.bssid : "";
    }

    public String getGatewayAddress() {
        return wifiActive ? wifiInfo.gatewayAddress : "";
    }

    public String getStatusText() {
        return wifiActive && !hasEmptyName() ? wifiInfo.getDeviceRoles() : "";
    }

    public int getStatusVisibility() {
        return wifiActive && !hasEmptyName() ? View.VISIBLE : View.GONE;
    }

    public float getElevation() {
        return  connected ? 0f : 3f;
    }

    public String getDeviceTypeName() {
        return wifiActive ? WlanUtils.getDeviceName(subDevice) : "";
    }

    public boolean isWifiActive() {
        return wifiActive;
    }

    private boolean hasEmptyName() {
        // A missing snapshot counts as an empty name, so the badge and the status text stay
        // hidden.
        return wifiInfo == null ? true : StringUtils.isEmpty(wifiInfo.getDeviceRoles());
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
        notifyPropertyChanged(54);
    }

    public int getIconResId() {
        // Precedence: box info carrying hardware data picks its icon through DeviceIcons;
        // otherwise an active connection whose gateway MAC is unknown gets the unknown-device
        // string, and every other case gets the gateway icon string. The second branch reads
        // wifiInfo, so it must be set.
        return boxInfo != null && boxInfo.getHw() != null ? DeviceIcons.getIcon(boxInfo.getHw()) :
                (!wifiInfo.hasKnownGatewayMac() && wifiActive) ?
                R.string.icon_unknown_wlan_device : R.string.icon_fritz_box;
    }

    public int getDeviceLabelRes() {
        return R.string.icon_device;
    }

    /********************** Logic *******************************************************************/
    public void update(WifiNetworkInfo wifiInfo, NetworkSubDevice subDevice) {
        this.wifiActive = wifiInfo.connected;
        this.subDevice = subDevice;
        this.wifiInfo = wifiInfo;
        // Every update expands the card again, undoing a collapse from the obtaining-IP event.
        collapsed = false;

        // The badge is recomputed only for an active connection with device roles; otherwise
        // visibility and iconRes keep their earlier values, which getVisibility masks.
        if (wifiActive) {
            if (!hasEmptyName()) {
                updateIcon();
            }
        }
        notifyPropertyChanged(0);
    }

    public void setBoxInfo(JasonBoxinfo boxInfo) {
        // Stored for getIconResId; bindings are notified afterwards so the icon is reread.
        this.boxInfo = boxInfo;
        notifyPropertyChanged(38);
        notifyPropertyChanged(88);
    }

    private void updateIcon() {
        // Fallback icon for repeaters whose MAC vendor is unknown.
        int unknown = R.drawable.ic_unknown_wlan_device;

        // Example: a repeater with a known vendor MAC gets the repeater icon, and a powerline
        // repeater gets the powerline icon whatever its vendor. A non-gateway sub-device equal to
        // the network device gets the unknown icon. Anything else hides the badge but leaves
        // iconRes unchanged.
        if (subDevice != null && subDevice.isRepeater()) {
            visibility = View.VISIBLE;
            // check vendor-map
            iconRes = MacVendors.isKnownMac(subDevice.getMacA()) ? R.drawable.ic_repeater : unknown;

            if (subDevice.isPowerlineRepeater()) {
                iconRes = R.drawable.ic_powerline;
            }
        } else if (subDevice != null && subDevice.isEqualToNetworkDevice() && !subDevice.isGateway()) {
            visibility = View.VISIBLE;
            iconRes = R.drawable.ic_unknown_wlan_device;
        } else {
            visibility = View.GONE;
        }
    }

    /********************************************* Parcelable ****************************************/
    public static final Creator<MyWifiInfoCardViewModel> CREATOR = new Creator<MyWifiInfoCardViewModel>() {
        @Override
        public MyWifiInfoCardViewModel createFromParcel(Parcel partial) {
            return createInstance(partial);
        }

        @Override
        public MyWifiInfoCardViewModel[] newArray(int size) {
            return createArray(size);
        }

        public MyWifiInfoCardViewModel createInstance(Parcel partial) {
            return new MyWifiInfoCardViewModel(partial);
        }

        public MyWifiInfoCardViewModel[] createArray(int size) {
            return new MyWifiInfoCardViewModel[size];
        }
    };

    /**
     * The read order must match writeToParcel exactly. wifiInfo, subDevice and boxInfo are not
     * parceled and stay null after a restore, so update must run before any getter that reads
     * wifiInfo.
     */
    protected MyWifiInfoCardViewModel(Parcel partial) {
        this.visibility = partial.readInt();
        this.connected = partial.readByte() != 0;
        this.wifiActive = partial.readByte() != 0;
        this.collapsed = partial.readByte() != 0;
        this.iconRes = partial.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Booleans travel as single bytes and are read back as nonzero checks.
        parcel.writeInt(visibility);
        parcel.writeByte((byte) (connected ? 1 : 0));
        parcel.writeByte((byte) (wifiActive ? 1 : 0));
        parcel.writeByte((byte) (collapsed? 1 : 0));
        parcel.writeInt(iconRes);
    }
}
