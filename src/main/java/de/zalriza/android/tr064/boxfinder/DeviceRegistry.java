/*
 * Keeps discovered device groups in three BoxGroupList collections: boxes, UPnP devices and
 * fallback devices. Every method is synchronized on the registry, so the lists are read and
 * changed under one lock. Host lookups check boxes first, then UPnP devices, then fallbacks, so a
 * host found in several lists resolves to its box entry. Releasing a device removes it from its
 * group and drops the group once the group is empty.
 */
package de.zalriza.android.tr064.boxfinder;

import de.zalriza.android.tr064.discovery.UpnpDevice;

public class DeviceRegistry {

	private final BoxGroupList upnpDevices;
	private final BoxGroupList boxes;
	private final BoxGroupList fallbackDevices;
	
	public DeviceRegistry() {
		this.upnpDevices = new BoxGroupList();
		this.boxes = new BoxGroupList();
		this.fallbackDevices = new BoxGroupList();
	}
	
	/**
	 * Searches only the boxes list; UPnP and fallback entries are not considered.
	 */
	synchronized BoxDeviceGroup findBox(String host) {
		return this.boxes.findByHost(host);
	}
	
	/**
	 * Returns null when the host is in none of the three lists.
	 */
	synchronized BoxDeviceGroup findDevice(String host) {
		BoxDeviceGroup device = this.boxes.findByHost(host);
		if (null == device) {
			device = this.upnpDevices.findByHost(host);
			if (null == device) {
				device = this.fallbackDevices.findByHost(host);
			}
		}
		return device;
	}

	/**
	 * Beendet die Verwendung eines discovered {@link UpnpDevice}. Das Gerät wird aus der Registry entfernt.
	 * @param upnpDevice das beendete Gerät
	 * @return das Gerät, das diesem {@link UpnpDevice} zugeordnet war, ansonsten <code>null</code>.
	 */
	synchronized BoxDeviceGroup releaseDevice(UpnpDevice upnpDevice) {
		// Only boxes and upnpDevices are searched here, not fallbackDevices. A group held only in
		// the fallback list is left untouched, and null is returned for it.
		BoxDeviceGroup device = null;
		if ((null != upnpDevice) && (null != upnpDevice.getLocation())) {
			final String host = upnpDevice.getLocation().getHost();
			// deviceList remembers which list the group came from, so that an emptied group is
			// removed from that same list.
			BoxGroupList deviceList = this.boxes;
			device = deviceList.findByHost(host);
			if (null == device) {
				deviceList = this.upnpDevices;
				device = deviceList.findByHost(host);
			}
			if (null != device) {
				device.removeDevice(upnpDevice);
				// The group is still returned after being removed for having no devices left.
				if (0 == device.size()) {
					deviceList.remove(device);
				}
			}
		}
		return device;
	}
	
	synchronized boolean hasBoxes() {
		return !this.boxes.isEmpty();
	}

	synchronized boolean hasUpnpDevices() {
		return !this.upnpDevices.isEmpty();
	}

	synchronized BoxDeviceGroup findUpnpDevice(UpnpDevice upnpDevice) {
		return this.upnpDevices.addBox(upnpDevice);
	}

	synchronized boolean addBox(BoxDeviceGroup device) {
		return this.boxes.add(device);
	}

	synchronized boolean addUpnpDevice(BoxDeviceGroup device) {
		// This adds to the fallback list, while removeUpnpDevice removes from the UPnP list. A
		// group added here is therefore not removed by that method.
		return this.fallbackDevices.add(device);
	}
	
	synchronized boolean removeUpnpDevice(BoxDeviceGroup device) {
		return this.upnpDevices.remove(device);
	}

	synchronized boolean containsBox(BoxDeviceGroup device) {
		return this.boxes.contains(device);
	}
	
	synchronized boolean removeBox(BoxDeviceGroup device) {
		return this.boxes.remove(device);
	}
	
	synchronized int upnpCount() {
		return this.upnpDevices.size();
	}
	
	synchronized int boxCount() {
		return this.boxes.size();
	}
	
	
	/**
	 * All three lists are emptied under the same lock, so no other registry call can see them
	 * partly cleared.
	 */
	public synchronized void clear() {
		this.upnpDevices.clear();
		this.boxes.clear();
		this.fallbackDevices.clear();
	}
}
