package de.zalriza.android.wlanapp.utils;

import android.os.Parcel;
import android.os.Parcelable;

import de.zalriza.android.wlanapp.WlanApplication;
import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.models.NetworkDevice;
import de.zalriza.fundamentals.util.StringUtils;

/**
 * Parcelable host record. Field order in the parcel is fixed by writeToParcel and the Parcel
 * constructor.
 */
public class HostBean implements Parcelable
{
    public int state = 1;
    public String hostName = null;
    public String deviceName = null;
    public String ipAddress = null;
    public String deviceType = "";
    public String macAddress = "";

    public HostBean() {}

    /**
     * Reads in exactly the order writeToParcel writes: state, IP, host name, device name, MAC,
     * device type. Reordering either side without the other mixes up the fields.
     */
    private HostBean(Parcel in)
    {
        state = in.readInt();
        ipAddress = in.readString();
        hostName = in.readString();
        deviceName = in.readString();
        macAddress = in.readString();
        deviceType = in.readString();

    }

    /**
     * Prefers the device name and falls back to the host name, so the result is null when both are
     * unset.
     */
    public String getDisplayName()
    {
        return StringUtils.isEmpty(deviceName) ? hostName : deviceName;
    }

    /**
     * @param localNetworkDevice the network device belonging to this host, may be null
     * @return icon, as font ligature of one of the following values, or 0 if there is none:<br>
     *         - fritz_box if there is no device type and the NetworkDevice is the gateway<br>
     *         - powerline_myfritz if the NetworkDevice is a powerline device<br>
     *         - repeater if the NetworkDevice is a repeater or powerline device<br>
     *         - device if there is no NetworkDevice and the current wifi snapshot's MAC address matches this host's
     */
    public int getIconResource(NetworkDevice localNetworkDevice)
    {
        // An empty or null device type only ever yields the gateway icon or none.
        if (StringUtils.isEmpty(deviceType))
        {
            if (localNetworkDevice != null && localNetworkDevice.isGateway())
            {
                return R.string.icon_fritz_box;
            }
        }
        else
        {
            if (localNetworkDevice != null)
            {
                // Powerline is tested before repeater-or-powerline, so a powerline device gets the
                // powerline icon and never the repeater one.
                if (localNetworkDevice.isPowerline())
                {
                    return R.string.icon_powerline_myfritz;
                }

                if (localNetworkDevice.isRepeaterOrPowerline())
                {
                    return R.string.icon_repeater;
                }
            }
            else
            {
                // A fresh snapshot is taken on each call, so this branch queries the wifi system
                // service every time.
                WifiSnapshot wifiInfo = new WifiSnapshot(WlanApplication.getAppContext());
                if (wifiInfo.macAddress.equals(macAddress))
                {
                    return R.string.icon_device;
                }
            }
        }
        // No icon
        return 0;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        out.writeInt(state);
        out.writeString(ipAddress);
        out.writeString(hostName);
        out.writeString(deviceName);
        out.writeString(macAddress);
        out.writeString(deviceType);
    }

    public static final Creator<HostBean> CREATOR = new Creator<HostBean>()
    {
        @Override
        public HostBean createFromParcel(Parcel in)
        {
            return new HostBean(in);
        }

        @Override
        public HostBean[] newArray(int size)
        {
            return new HostBean[size];
        }
    };
}
