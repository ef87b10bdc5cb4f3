/*
 * Reads the security port through the DeviceInfo GetSecurityPort action and returns it as an
 * Integer.
 */
package de.zalriza.android.tr064.deviceinfo;

import de.zalriza.android.tr064.exceptions.ResponseException;
import de.zalriza.android.tr064.exceptions.RequestException;

import java.io.IOException;

public class GetSecurityPortRequest extends DeviceInfoRequest<Integer> {

	public GetSecurityPortRequest(int timeoutMs) {
		super(timeoutMs);
	}

	public Integer buildEnvelope() throws ResponseException, RequestException, IOException {

		// Calls executeRequest(false) directly rather than execute(), unlike GetInfoRequest in the
		// same service.
		String response = executeRequest(false);
		return getInt("NewSecurityPort", response);

	}

	@Override
	public String getActionName() {

		return "GetSecurityPort";

	}

}
