/*
 * Loads a device's description through DeviceInfoBase, then reads one service's SCPD to record
 * whether the log-parameter and MAC-list actions are offered. Instances are built only through
 * create or the CREATOR. Both flags travel with the base fields through a Parcel.
 */
package de.zalriza.android.tr064;

import android.os.Parcel;
import android.os.Parcelable;

import de.zalriza.android.tr064.exceptions.Tr064Exception;
import de.zalriza.android.tr064.service.FritzBoxService;

import java.net.URI;

public class FritzboxDeviceinfo extends DeviceInfoBase {
    private static final Logger.LogCategory logCategory = Logger.LogCategory.InterfaceParsing;
    private boolean hasLogParam = false;
    private boolean hasMaclist = false;

    /**
     * Reads the two flags after the base fields, in the same order writeToParcel writes them; any
     * mismatch would shift every later value.
     */
    private FritzboxDeviceinfo(Parcel in) {
        super(in);
        hasLogParam = in.readInt() != 0;
        hasMaclist = in.readInt() != 0;
    }

    /**
     * Factory method that creates a new FritzboxDeviceinfo instance and loads the device info.
     * @param uri URI of the device.
     * @return The newly created instance.
     * @throws Tr064Exception
     */
    public static FritzboxDeviceinfo create(final URI uri, final int defaultTimeout) throws Tr064Exception {
        return new FritzboxDeviceinfo(uri, defaultTimeout);
    }

    /**
     * Creates a new device info objects and loads the device info.
     * @param uri URI of the device.
     */
    private FritzboxDeviceinfo(final URI uri, final int defaultTimeout) throws Tr064Exception {
        super(uri);
        Logger.debug(logCategory, "new fritzbox info for " +  uri);
        // Loading runs in this constructor, after the field initializers, so the flags set in
        // onDescriptionLoaded are not reset to false. A loading failure propagates out of create.
        loadDescription("urn:schemas-upnp-org:device:fritzbox:1", defaultTimeout);
    }

    /**
     * Callback called when the basic description has been loaded successfully.
     */
    @Override
    protected void onDescriptionLoaded() {
        FritzBoxService fritzBoxService = new FritzBoxService();
        // Both flags stay false when the description lists no SCPD for this service; errors while
        // loading the SCPD propagate.
        if (loadScpdIfPresent(fritzBoxService)) {
            hasLogParam = fritzBoxService.supportsSetLogParam();
            hasMaclist = fritzBoxService.supportsGetMaclist();
            Logger.debug(logCategory, uri.getHost() + " mHasLogParam == " + hasLogParam + ", mHasMaclist == " + hasMaclist);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Booleans are stored as 1 or 0 and read back as true when nonzero.
        dest.writeInt(hasLogParam ? 1 : 0);
        dest.writeInt(hasMaclist ? 1 : 0);
    }

    @Override
    public String toString() {
        return "FritzboxDeviceinfo{" +
                "mUri=\"" + uri + "\"" +
                ", mHasLogParam=" + hasLogParam +
                ", mHasMaclist=" + hasMaclist +
                ", mUdn=\"" + udn + "\"" +
                ", mManufacturer=\"" + manufacturer + "\"" +
                ", mModel=\"" + model + "\"" +
                ", mFriendlyName=\"" + friendlyName + "\"" +
                "}";
    }

    public static final Parcelable.Creator<FritzboxDeviceinfo> CREATOR
            = new Parcelable.Creator<FritzboxDeviceinfo>() {
        public FritzboxDeviceinfo createFromParcel(Parcel in) {
            return new FritzboxDeviceinfo(in);
        }

        public FritzboxDeviceinfo[] newArray(int size) {
            return new FritzboxDeviceinfo[size];
        }
    };
}
