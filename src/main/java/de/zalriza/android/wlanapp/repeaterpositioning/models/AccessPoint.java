/*
 * Copies a device's friendly name, IP address and model name into an immutable Parcelable, so the
 * chosen access point can travel in a Bundle or Intent without the device object. The Parcel
 * constructor and writeToParcel must keep the same order: name, IP address, model name.
 */
package de.zalriza.android.wlanapp.repeaterpositioning.models;

import android.os.Parcel;
import android.os.Parcelable;

import de.zalriza.android.wlanapp.models.NetworkDevice;

/**
 * An access point the user can choose as the one a repeater is connected to: name, address and
 * model of a known network device.
 */
public class AccessPoint implements Parcelable {

    private final String name;
    private final String ipAddress;
    private final String modelName;

    /**
     * Takes the device's values as they are now; later changes to the device are not reflected
     * here. The device must not be null.
     */
    public AccessPoint(NetworkDevice device) {
        name = device.mFriendlyName;
        ipAddress = device.getIp();
        modelName = device.mModelName;
    }

    /**
     * Private, so instances are rebuilt from a Parcel only through CREATOR.
     */
    private AccessPoint(Parcel in) {
        name = in.readString();
        ipAddress = in.readString();
        modelName = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getModelName() {
        return modelName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(ipAddress);
        dest.writeString(modelName);
    }

    @Override
    public int describeContents() {
        // Zero because none of the three strings is a file descriptor.
        return 0;
    }

    /**
     * Android looks up this field by name when reading an AccessPoint back from a Parcel. newArray
     * serves arrays of this type.
     */
    public static final Parcelable.Creator<AccessPoint> CREATOR = new Parcelable.Creator<AccessPoint>() {
        public AccessPoint createFromParcel(Parcel in) {
            return new AccessPoint(in);
        }

        public AccessPoint[] newArray(int size) {
            return new AccessPoint[size];
        }
    };
}
