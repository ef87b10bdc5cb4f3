package de.zalriza.android.tr064.boxfinder;

import de.zalriza.android.tr064.discovery.UpnpDevice;
import de.zalriza.android.tr064.discovery.UpnpDeviceDiscoveryListener;

/** Public interface used by {@link BoxFinder}. Applications have to implement this interface to receive search results. */
public interface BoxFinderListener extends UpnpDeviceDiscoveryListener {
	/** Types of box events */
	enum BoxEvent {
		/** Device was added to a known box */
		BOX_DEVICE_FOUND,
		/** Device was removed from a known box that still has other devices */
		BOX_DEVICE_LOST
	}

	/** Event called when a new BoxDeviceGroup has been found.
	 * @param box box that has been found */
	void onBoxFound(BoxDeviceGroup box);

	/** Event called when the last device of a box, formerly notified by {@link #onBoxFound(BoxDeviceGroup)}, has been lost.
	 * @param box group, formerly delivered by {@link #onBoxFound(BoxDeviceGroup)}, that is affected */
	void onBoxLost(BoxDeviceGroup box);

	/** Event called when a device of a known box was found or lost. Possible events are defined by the nested {@link BoxEvent} enum.
	 * @param event type of event
	 * @param group group that is affected
	 * @param device device that changed its status */
	void onBoxEvent(BoxEvent event, BoxDeviceGroup group, UpnpDevice device);
}
