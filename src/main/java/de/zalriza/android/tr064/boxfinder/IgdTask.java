/*
 * Loads IGD device information from an IgdDevice's location URI, attaches it to the device and
 * reports the outcome to the listener. The UDN is filled from the loaded information only when the
 * device has none. Any exception is logged as a warning and turned into a failure report.
 */
package de.zalriza.android.tr064.boxfinder;

import de.zalriza.android.tr064.IgdDeviceinfo;
import de.zalriza.android.tr064.Logger;
import de.zalriza.android.tr064.Logger.LogCategory;
import de.zalriza.android.tr064.discovery.IgdDevice;
import de.zalriza.android.tr064.util.StringUtils;

public class IgdTask extends DeviceTask {

	private static final LogCategory logCategory = LogCategory.BoxFinder;
	private IgdDevice igdDevice;
	
	public IgdTask(final Settings settings, final IgdDevice igdDevice, DeviceTask.Listener listener) {
		super(settings, listener);
		
		if (null == igdDevice) {
			throw new IllegalArgumentException("Argument device must not be null");
		}
		this.igdDevice = igdDevice;
	}
	
	@Override
	public void run() {
		try {
			IgdDeviceinfo deviceinfo = IgdDeviceinfo.create(this.igdDevice.getLocation().toURI(), super.settings.getTimeout());
			this.igdDevice.setIgdDeviceinfo(deviceinfo);
			// An already set UDN is kept; only an empty or null one is replaced.
			if (StringUtils.isEmpty(this.igdDevice.getUdn())) {
				this.igdDevice.updateUdn(deviceinfo.getUdn());
			}
			notifyListener(true);
			return;
		} catch (Exception e) {
			Logger.warn(logCategory,
					"staging IGD device: no IgdDeviceinfo with " + igdDevice.getLocation().toString(),
					e);
		}
		notifyListener(false);
	}

}
