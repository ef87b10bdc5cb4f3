package de.zalriza.android.tr064.discovery;

/**
 * Receives the results of a {@link UpnpDeviceDiscovery} search, called from its worker thread.
 */
public interface UpnpDeviceDiscoveryListener {

	void onDeviceFound(UpnpDevice device);

	void onDeviceLost(UpnpDevice device);

	void onSearchDone();
}
