package de.zalriza.android.tr064.boxfinder;

import de.zalriza.android.tr064.DeviceInfoBase;
import de.zalriza.android.tr064.JasonBoxinfo;
import de.zalriza.android.tr064.Logger;
import de.zalriza.android.tr064.Logger.LogCategory;
import de.zalriza.android.tr064.Tr064Boxinfo;
import de.zalriza.android.tr064.discovery.Tr064Device;
import de.zalriza.android.tr064.discovery.UpnpDevice;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

/** Representation of a box as group of the UPnP devices found for its host. */
public class BoxDeviceGroup implements Cloneable {
	public enum BoxType {
		BOX, POWERLINE, REPEATER
	};

	private static final LogCategory logCategory = LogCategory.BoxFinder;
	/** Devices found for the host of a box. The group infers the host from the first valid device in the list. */
	protected ArrayList<UpnpDevice> devices = new ArrayList<UpnpDevice>();
	/** Additional information of the box, may be <code>null</code>. */
	protected JasonBoxinfo boxInfo = null;

	@Override
	public synchronized Object clone() {
		// The device list is copied but the device objects are shared; only boxInfo is cloned.
		BoxDeviceGroup result = new BoxDeviceGroup();
		result.devices.addAll(devices);
		if (boxInfo != null)
			result.boxInfo = (JasonBoxinfo) boxInfo.clone();
		return result;
	}

	/** Returns number of aggregated devices, may be 0. */
	public synchronized int size() {
		return devices.size();
	}

	/** Aggregates a device into an internal collection of UPnP devices. An equal device already listed is replaced, taking over
	 * its UDN if the new device has none. */
	public synchronized void addDevice(UpnpDevice device) {
		if (device == null)
			throw new IllegalArgumentException("Argument device must not be null.");
		Iterator<UpnpDevice> iterator = devices.iterator();
		while (iterator.hasNext()) {
			UpnpDevice upnp = iterator.next();
			// The same object is already listed; nothing changes.
			if (upnp == device)
				return;
			else if (device.equals(upnp)) {
				// Carries the listed device's UDN over before it is replaced, so the replacement
				// does not lose it.
				if (!device.hasUdn() && upnp.hasUdn())
					device.updateUdn(upnp.getUdn());
				// The replacement is appended at the end, not at the old position. getHost() uses
				// the first device with a location, so the host can come from a different device
				// afterwards.
				iterator.remove();
				break;
			}
		}
		devices.add(device);
	}

	/** Removes given device from list.
	 * @param device device to remove
	 * @return <code>true</code>, if device has been removed, <code>false</code>, if not */
	public synchronized boolean removeDevice(UpnpDevice device) {
		return devices.remove(device);
	}

	/** Tries to fetch related information from a contained TR-064 device. */
	public synchronized Tr064Boxinfo getTr064Boxinfo() {
		// findByUrn() returns null rather than an empty array, so a non-null result has at least
		// one element. Only the first is used.
		UpnpDevice[] array = findByUrn("urn:dslforum-org:device:InternetGatewayDevice:1");
		Tr064Boxinfo info = null;
		if (array != null) {
			if (array.length > 1)
				Logger.warn(logCategory, "getTr064Boxinfo: this box (" + getHost() + ") has more than one TR-064 device");
			info = ((Tr064Device) array[0]).getTr064Boxinfo();
		}
		return info;
	}

	/** Set additional information for this instance.
	 * @param additionalInfo additional box information */
	public void setBoxInfo(JasonBoxinfo additionalInfo) {
		boxInfo = additionalInfo;
	}

	/** Searches for all devices matching a device URN.
	 * @param urn URN of devices to find
	 * @return array with found UpnpDevices, may contain several items or is <code>null</code>, if nothing was found */
	public synchronized UpnpDevice[] findByUrn(String urn) {
		ArrayList<UpnpDevice> result = new ArrayList<UpnpDevice>();
		for (UpnpDevice current : devices)
			if (urn.equals(current.getUrn()))
				result.add(current);
		return (result.isEmpty() ? null : result.toArray(new UpnpDevice[result.size()]));
	}

	/**
	 * Matches by equals(), like addDevice(), not by identity.
	 */
	public synchronized boolean containsDevice(UpnpDevice device) {
		for (UpnpDevice d : devices)
			if (d.equals(device))
				return true;
		return false;
	}

	/** Retrieves host name from first valid device URL.
	 * @return host as specified in the location URL of the first valid device, or an empty string */
	public synchronized String getHost() {
		for (UpnpDevice current : devices) {
			URL url = current.getLocation();
			if (url != null)
				return url.getHost();
		}
		// findByHost() never matches this empty string, because it rejects empty hosts.
		return "";
	}

	/** Determines box model type from model information contained in found devices.
	 * @return BoxType of an aggregated device. */
	public synchronized BoxType getBoxType() {
		for (UpnpDevice current : devices) {
			DeviceInfoBase deviceInfo = current.getDeviceInfo();
			if (deviceInfo != null) {
				// Matches case-insensitively. The first device with info decides, and "powerline"
				// wins over "repeater" if both appear.
				String productModel = deviceInfo.getModel().toLowerCase(Locale.ROOT);
				if (productModel.contains("powerline"))
					return BoxType.POWERLINE;
				else if (productModel.contains("repeater"))
					return BoxType.REPEATER;
			}
		}
		return BoxType.BOX;
	}
}
