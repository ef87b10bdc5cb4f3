package de.zalriza.android.tr064.boxfinder;

import de.zalriza.android.tr064.discovery.UpnpDevice;
import de.zalriza.android.tr064.util.StringUtils;

import java.util.LinkedList;

/** A list of BoxDeviceGroup with synchronized lookup methods. */
public class BoxGroupList extends LinkedList<BoxDeviceGroup> {
	/**
	 * Synchronized on the list, the same monitor as findByHost() and addBox().
	 */
	@Override
	public synchronized void clear() {
		super.clear();
	}

	/** Searches through all boxes and returns first match for host search.
	 * @param host host to search for
	 * @return first box with equal host, or null (also for a null or empty host) */
	public synchronized BoxDeviceGroup findByHost(String host) {
		// A null or empty host always returns null, so groups whose getHost() is "" are never
		// matched.
		if (!StringUtils.isEmpty(host)) {
			for (BoxDeviceGroup current : this) {
				if (host.equals(current.getHost()))
					return current;
			}
		}
		return null;
	}

	/** Creates and adds new box from given device.
	 * @param device device to create the box with
	 * @return created BoxDeviceGroup or <code>null</code>, if device was <code>null</code>
	 */
	public synchronized BoxDeviceGroup addBox(UpnpDevice device) {
		// A null device returns null and adds nothing.
		if (device != null) {
			BoxDeviceGroup box = new BoxDeviceGroup();
			box.addDevice(device);
			add(box);
			return box;
		}
		return null;
	}
}
