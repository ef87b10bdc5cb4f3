package de.zalriza.android.tr064.discovery;

import java.net.URL;

/** SAT>IP server (urn:ses-com:device:SatIPServer:1); it has no description at a known place. */
public class SatIpDevice extends UpnpDevice {

	protected SatIpDevice(String urn, String udn, URL location, String server) {
		super(urn, udn, location, server);
	}

	public static URL getDescriptionUrl(String ip, String urn) {
		return null;
	}
}
