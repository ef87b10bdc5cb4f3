/*
 * Loads TR-064 box information from a Tr064Device's location URI, using the timeout and
 * authentication mode from the settings. It attaches the information to the device and reports the
 * outcome to the listener. The UDN is taken from the box information only when the device lacks
 * one. Every exception is logged as a warning and reported as failure.
 */
package de.zalriza.android.tr064.boxfinder;

import de.zalriza.android.tr064.Logger;
import de.zalriza.android.tr064.Logger.LogCategory;
import de.zalriza.android.tr064.Tr064Boxinfo;
import de.zalriza.android.tr064.discovery.Tr064Device;
import de.zalriza.android.tr064.util.StringUtils;

public class Tr064Task extends DeviceTask {
	
	private static final LogCategory logCategory = LogCategory.BoxFinder;
	
	private Tr064Device tr064Device;
	
	public Tr064Task(final Settings settings, final Tr064Device tr064Device, DeviceTask.Listener listener) {
		super(settings, listener);
		
		if (null == tr064Device) {
			throw new IllegalArgumentException("Argument device must not be null");
		}
		this.tr064Device = tr064Device;
	}
	
	@Override
	public void run() {
		try {
			// The authentication mode is passed through from the settings; DefaultSettings
			// supplies Tr064Capabilities.ALL.
			Tr064Boxinfo boxinfo = Tr064Boxinfo.create(this.tr064Device.getLocation().toURI(), super.settings.getTimeout(), super.settings.getAuthMode());
			this.tr064Device.setTr064Boxinfo(boxinfo);
			// An existing non-empty UDN is kept.
			if (StringUtils.isEmpty(this.tr064Device.getUdn())) {
				this.tr064Device.updateUdn(boxinfo.getUdn());
			}
			notifyListener(true);
			return;
		} catch (Exception e) {
			Logger.warn(logCategory,
					"staging TR-064 device: no Tr064Boxinfo with " + tr064Device.getLocation().toString(),
					e);
		}
		notifyListener(false);
	}

}
