/*
 * Loads device information for a FritzboxDevice from its location URI, attaches it to the device
 * and reports the outcome to the listener. The UDN from the loaded information is written only
 * when the device has none yet, so a UDN already known is kept. Any exception, whether from URI
 * conversion or from the fetch, is logged as a warning and reported as failure.
 */
package de.zalriza.android.tr064.boxfinder;

import de.zalriza.android.tr064.FritzboxDeviceinfo;
import de.zalriza.android.tr064.Logger;
import de.zalriza.android.tr064.Logger.LogCategory;
import de.zalriza.android.tr064.discovery.FritzboxDevice;
import de.zalriza.android.tr064.util.StringUtils;

public class FritzboxTask extends DeviceTask {

	private static final LogCategory logCategory = LogCategory.BoxFinder;
	private FritzboxDevice fritzboxDevice;
	
	public FritzboxTask(final Settings settings, final FritzboxDevice fritzboxDevice, DeviceTask.Listener listener) {
		super(settings, listener);
		
		if (null == fritzboxDevice) {
			throw new IllegalArgumentException("Argument device must not be null");
		}
		this.fritzboxDevice = fritzboxDevice;
	}
	
	@Override
	public void run() {
		try {
			// The fetch is bounded by the timeout from the settings; a failure in the conversion
			// or the fetch jumps straight to the catch.
			FritzboxDeviceinfo deviceinfo = FritzboxDeviceinfo.create(this.fritzboxDevice.getLocation().toURI(), super.settings.getTimeout());
			this.fritzboxDevice.setFritzboxDeviceinfo(deviceinfo);
			// An existing non-empty UDN wins over the one from the device information.
			if (StringUtils.isEmpty(this.fritzboxDevice.getUdn())) {
				this.fritzboxDevice.updateUdn(deviceinfo.getUdn());
			}
			notifyListener(true);
			return;
		} catch (Exception e) {
			Logger.warn(logCategory,
					"staging fritzbox device: no FritzboxDeviceinfo with " + fritzboxDevice.getLocation().toString(),
					e);
		}
		notifyListener(false);
	}

}
