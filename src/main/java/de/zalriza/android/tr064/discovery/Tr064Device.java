/*
 * TR-064 device that keeps its Tr064Boxinfo once loaded. The same object backs getTr064Boxinfo and
 * the generic getDeviceInfo, so both give null until setTr064Boxinfo is called.
 */
package de.zalriza.android.tr064.discovery;

import de.zalriza.android.tr064.DeviceInfoBase;
import de.zalriza.android.tr064.Tr064Boxinfo;

import java.net.MalformedURLException;
import java.net.URL;

/** TR-064 device (urn:dslforum-org:device:InternetGatewayDevice:1) with its description once loaded. */
public class Tr064Device extends UpnpDevice {

	private Tr064Boxinfo tr064Boxinfo = null;

	protected Tr064Device(String urn, String udn, URL location, String server) {
		super(urn, udn, location, server);
	}

	public static URL getDescriptionUrl(String ip, String urn) {
		try {
			// The URL comes from Tr064Boxinfo.parseWithRetry for ip. A MalformedURLException or
			// IllegalArgumentException gives null, meaning no description URL.
			return Tr064Boxinfo.parseWithRetry(ip).toURL();
		} catch (MalformedURLException | IllegalArgumentException e) {
			return null;
		}
	}

	public void setTr064Boxinfo(Tr064Boxinfo tr064Boxinfo) {
		this.tr064Boxinfo = tr064Boxinfo;
	}

	public Tr064Boxinfo getTr064Boxinfo() {
		return tr064Boxinfo;
	}

	@Override
	public DeviceInfoBase getDeviceInfo() {
		return tr064Boxinfo;
	}
}
