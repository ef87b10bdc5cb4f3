/*
 * UPnP device of the box's own type. Its description sits at a fixed path, and its device info
 * stays null until setFritzboxDeviceinfo is called.
 */
package de.zalriza.android.tr064.discovery;

import de.zalriza.android.tr064.DeviceInfoBase;
import de.zalriza.android.tr064.FritzboxDeviceinfo;

import java.net.URL;

/** The box's own device (urn:schemas-upnp-org:device:fritzbox:1). */
public class FritzboxDevice extends UpnpDevice {

	/**
	 * getDeviceInfo returns this as it is, so it gives null before the info is set.
	 */
	private FritzboxDeviceinfo fritzboxDeviceinfo = null;

	protected FritzboxDevice(String urn, String udn, URL location, String server) {
		super(urn, udn, location, server);
	}

	public static URL getDescriptionUrl(String ip, String urn) {
		// The path is always /fboxdesc.xml on ip, whatever urn is passed.
		return descriptionUrl(ip, "/fboxdesc.xml");
	}

	public void setFritzboxDeviceinfo(FritzboxDeviceinfo fritzboxDeviceinfo) {
		this.fritzboxDeviceinfo = fritzboxDeviceinfo;
	}

	@Override
	public DeviceInfoBase getDeviceInfo() {
		return fritzboxDeviceinfo;
	}
}
