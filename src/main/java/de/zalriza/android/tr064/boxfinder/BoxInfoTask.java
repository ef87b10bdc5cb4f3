/*
 * Fetches box information from the host of a discovered UPnP device and stores it in the given
 * BoxDeviceGroup, then reports success or failure to the listener. The host is taken once, at
 * construction; run does the fetch with the timeout from the settings and passes the outcome to
 * notifyListener.
 */
package de.zalriza.android.tr064.boxfinder;

import de.zalriza.android.tr064.JasonBoxinfo;
import de.zalriza.android.tr064.Logger;
import de.zalriza.android.tr064.Logger.LogCategory;
import de.zalriza.android.tr064.discovery.UpnpDevice;

public class BoxInfoTask extends DeviceTask {

	private static final LogCategory logCategory = LogCategory.BoxFinder;
	
	private String host;
	private BoxDeviceGroup boxInfo;
	
	public BoxInfoTask(final Settings settings, final UpnpDevice upnpDevice, final BoxDeviceGroup boxInfo, DeviceTask.Listener listener) {
		super(settings, listener);
		
		if (null == upnpDevice) {
			throw new IllegalArgumentException("Argument device must not be null");
		}

		if (null == boxInfo) {
			throw new IllegalArgumentException("Argument boxInfo must not be null");
		}

		this.boxInfo = boxInfo;
		// Only the host part of the location is kept, and a null location would throw a
		// NullPointerException here.
		this.host = upnpDevice.getLocation().getHost();
	}
	
	@Override
	public void run() {
		
		try {
			// A null result and any thrown exception both end in notifyListener(false). The
			// difference is only in what gets logged.
			final JasonBoxinfo jasonBoxinfo = JasonBoxinfo.fetchFromHost(host, super.settings.getTimeout());
			if( null != jasonBoxinfo) {
				this.boxInfo.setBoxInfo(jasonBoxinfo);
				Logger.debug(logCategory , host + ": " + jasonBoxinfo.toString());
				notifyListener(true);
				return;
			}
			else {
				Logger.debug(logCategory,"staging box: no JasonBoxinfo with " + host);
			}
		} catch(Exception e) {
			Logger.debug(logCategory,"staging box: no JasonBoxinfo with " + host,e);
		}
		// kein Erfolg
		notifyListener(false);
	}
}
