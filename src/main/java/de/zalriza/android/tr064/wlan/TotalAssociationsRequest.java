/*
 * Counts the devices associated with one WLAN interface, returning 0 when the count cannot be
 * read.
 */
package de.zalriza.android.tr064.wlan;

import de.zalriza.android.tr064.exceptions.ResponseException;
import de.zalriza.android.tr064.exceptions.RequestException;

import java.io.IOException;

public class TotalAssociationsRequest extends WlanConfigurationRequest<Integer> {

	public TotalAssociationsRequest(int timeoutMs, int interfaceIndex) {
		super(timeoutMs, interfaceIndex);
	}

	public Integer buildEnvelope() throws ResponseException, RequestException, IOException {

		Integer count = 0;

		// A ResponseException keeps the preset 0; RequestException and IOException still propagate
		// to the caller.
		try {
			count = getInt("NewTotalAssociations", execute());
		} catch (ResponseException e) {
			// keep 0 if the value cannot be read
		}

		return count;

	}

	@Override
	public String getActionName() {

		return "GetTotalAssociations";
	}

}
