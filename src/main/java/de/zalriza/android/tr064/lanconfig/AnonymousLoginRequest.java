/*
 * Queries whether anonymous login is enabled through the LANConfigSecurity service and returns the
 * flag as a Boolean.
 */
package de.zalriza.android.tr064.lanconfig;

import de.zalriza.android.tr064.exceptions.ResponseException;
import de.zalriza.android.tr064.exceptions.RequestException;

import java.io.IOException;

public class AnonymousLoginRequest extends LanConfigSecurityRequest<Boolean> {

	public AnonymousLoginRequest(int timeoutMs) {
		super(timeoutMs);
	}

	public Boolean buildEnvelope() throws ResponseException, RequestException, IOException {

		// Uses executeRequest(false) directly and reads the flag with getBoolean from that single
		// response.
		String response = executeRequest(false);
		return getBoolean("NewX_AVM-DE_AnonymousLoginEnabled", response);

	}

	@Override
	public String getActionName() {

		return "X_AVM-DE_GetAnonymousLogin";

	}

}
