/*
 * Internet Gateway Device with a fixed description path. Its IgdDeviceinfo is attached later
 * through setIgdDeviceinfo.
 */
package de.zalriza.android.tr064.discovery;

import de.zalriza.android.tr064.DeviceInfoBase;
import de.zalriza.android.tr064.IgdDeviceinfo;

import java.net.URL;

/** UPnP Internet Gateway Device (urn:schemas-upnp-org:device:InternetGatewayDevice:1). */
public class IgdDevice extends UpnpDevice {

	/**
	 * Stays null until set; getDeviceInfo hands it out unchanged.
	 */
	private IgdDeviceinfo igdDeviceinfo = null;

	protected IgdDevice(String urn, String udn, URL location, String server) {
		super(urn, udn, location, server);
	}

	public static URL getDescriptionUrl(String ip, String urn) {
		// Always /igddesc.xml on the given ip, for any urn.
		return descriptionUrl(ip, "/igddesc.xml");
	}

	public void setIgdDeviceinfo(IgdDeviceinfo igdDeviceinfo) {
		this.igdDeviceinfo = igdDeviceinfo;
	}

	@Override
	public DeviceInfoBase getDeviceInfo() {
		return igdDeviceinfo;
	}
}
