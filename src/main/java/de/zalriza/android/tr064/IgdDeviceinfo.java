/*
 * Loads an internet gateway device's description through DeviceInfoBase, then probes the SCPD
 * files of two services to record whether external IPv4 address, IPv6 address and common link
 * property queries are available. It overrides loadScpdIfPresent so that a timeout while fetching
 * an SCPD counts as the service being absent instead of aborting the whole load. The three flags
 * are appended after the base fields when the object is parceled.
 */
package de.zalriza.android.tr064;

import android.os.Parcel;
import android.os.Parcelable;

import de.zalriza.android.tr064.service.ScpdActionHandler;
import de.zalriza.android.tr064.service.IgdWanCommonInterfaceConfigService;
import de.zalriza.android.tr064.service.IgdWanIpConnectionService;
import de.zalriza.android.tr064.util.ThrowableUtils;

import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Represents additional device information.
 */
public class IgdDeviceinfo extends DeviceInfoBase {
    private static final Logger.LogCategory logCategory = Logger.LogCategory.InterfaceParsing;
    private boolean hasExternalIpAddress = false;
    private boolean hasExternalIpv6Address = false;
    private boolean hasCommonLinkProperties = false;

    /**
     * Factory method that creates a new IgdDeviceinfo instance and loads the device info.
     * @param uri URI of the device.
     * @return The newly created instance.
     * @throws URISyntaxException
     */
    public static IgdDeviceinfo create(final URI uri, final int defaultTimeout) throws URISyntaxException {
        return new IgdDeviceinfo(uri, defaultTimeout);
    }

    /**
     * Creates a new device info objects and loads the device info.
     * @param uri URI of the device.
     */
    private IgdDeviceinfo(final URI uri, final int defaultTimeout) {
        super(uri);
        Logger.debug(logCategory, "new IGD info for " +  uri);
        // Loading is called here rather than in the base constructor, so the field initializers
        // above have already run and cannot reset the flags set in onDescriptionLoaded.
        loadDescription("urn:schemas-upnp-org:device:InternetGatewayDevice:1", defaultTimeout);
    }

    /**
     * Creates a new device info object from a parcel.
     * @param in The parcel to read from
     */
    private IgdDeviceinfo(Parcel in) {
        super(in);
        // The order must match writeToParcel: base fields first, then IPv4, IPv6 and common link.
        hasExternalIpAddress = in.readInt() != 0;
        hasExternalIpv6Address = in.readInt() != 0;
        hasCommonLinkProperties = in.readInt() != 0;
    }

    /**
     * Callback called when the basic description has been loaded successfully.
     */
    @Override
    protected void onDescriptionLoaded() {
        IgdWanIpConnectionService wanIpConnectionService = new IgdWanIpConnectionService();
        // A timeout here leaves both address flags false but still lets the second probe run,
        // because the override returns false instead of throwing.
        if (loadScpdIfPresent(wanIpConnectionService)) {
            hasExternalIpAddress = wanIpConnectionService.isExternalIpv4Available();
            hasExternalIpv6Address = wanIpConnectionService.isExternalIpv6Available();
        }
        IgdWanCommonInterfaceConfigService wanCommonInterfaceConfigService = new IgdWanCommonInterfaceConfigService();
        if (loadScpdIfPresent(wanCommonInterfaceConfigService)) {
            // Set only when that service's SCPD was found and loaded.
            hasCommonLinkProperties = wanCommonInterfaceConfigService.isCommonLinkAvailable();
        }
        Logger.debug(logCategory, uri.getHost() + " mHasGetExternalIPAddress == " + hasExternalIpAddress
                + ", mHasGetExternalIPv6Address == " + hasExternalIpv6Address
                + ", mHasGetCommonLinkProperties == " + hasCommonLinkProperties);
    }

    @Override
    protected boolean loadScpdIfPresent(ScpdActionHandler actionHandler) {
        boolean result = false;

        try {
            result = super.loadScpdIfPresent(actionHandler);
        } catch (Exception e) {
            // a timeout only means the service is treated as missing
            final SocketTimeoutException socketTimeoutException = ThrowableUtils.findCause(e, SocketTimeoutException.class);
            // Any other failure is rethrown unchanged; this compiles without a throws clause
            // because the base method declares no checked exceptions.
            if (socketTimeoutException == null) {
                throw e;
            }
        }

        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Each flag is written as 1 or 0, in the order the parcel constructor reads them.
        dest.writeInt(hasExternalIpAddress ? 1 : 0);
        dest.writeInt(hasExternalIpv6Address ? 1 : 0);
        dest.writeInt(hasCommonLinkProperties ? 1 : 0);
    }

    @Override
    public String toString() {
        return "IgdDeviceinfo {"
                + "mUri=\"" + uri + "\""
                + ", mHasGetExternalIPAddress=" + hasExternalIpAddress
                + ", mHasGetExternalIPv6Address=" + hasExternalIpv6Address
                + ", mHasGetCommonLinkProperties=" + hasCommonLinkProperties
                + ", mUdn=\"" + udn + "\""
                + ", mManufacturer=\"" + manufacturer + "\""
                + ", mModel=\"" + model + "\""
                + ", mFriendlyName=\"" + friendlyName + "\""
                + "}";
    }

    public static final Parcelable.Creator<IgdDeviceinfo> CREATOR
            = new Parcelable.Creator<IgdDeviceinfo>() {
        public IgdDeviceinfo createFromParcel(Parcel in) {
            return new IgdDeviceinfo(in);
        }

        public IgdDeviceinfo[] newArray(int size) {
            return new IgdDeviceinfo[size];
        }
    };
}
