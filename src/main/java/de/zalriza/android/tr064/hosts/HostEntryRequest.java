/*
 * Fetches one host entry, by index or by MAC address, and maps the response into a HostNameEntry.
 */
package de.zalriza.android.tr064.hosts;

import de.zalriza.android.tr064.exceptions.ResponseException;
import de.zalriza.android.tr064.exceptions.RequestException;
import de.zalriza.android.tr064.model.HostNameEntry;
import de.zalriza.android.tr064.util.StringUtils;

import java.io.IOException;

/**
 * Request to get generic or specific host entry.
 *
 */
public class HostEntryRequest extends IndexedHostEntryRequest<HostNameEntry> {
	
	public HostEntryRequest(int timeoutMs, int index) {
		super(timeoutMs, index);
	}

	public HostNameEntry buildEnvelope() throws ResponseException, RequestException, IOException {
		
		String response = execute();
		
		// When a MAC address was given it is reused as is; otherwise the MAC is taken from the
		// NewMACAddress element of the response.
		String mac = StringUtils.isEmpty(getMacAddress()) ? getValue("NewMACAddress", response) : getMacAddress();
		
		HostNameEntry entry = new HostNameEntry(getIndex(), mac);
		// The shared fields (IP address, interface type, active flag, host name) come from the
		// base class; only address source and lease time are read here.
		fillEntry(response, entry);
		entry.setAddressSource(getValue("NewAddressSource", response));
		entry.setLeaseTimeRemaining(getLong("NewLeaseTimeRemaining", response));
		
		return entry;
		
	}

	@Override
	public String getActionName() {
		
		return StringUtils.isEmpty(getMacAddress()) ? "GetGenericHostEntry" : "GetSpecificHostEntry";
		
	}

}
