/*
 * Reads the WLAN passphrase of one interface, returning null when the response cannot be parsed.
 */
package de.zalriza.android.tr064.wlan;

import de.zalriza.android.tr064.exceptions.ResponseException;
import de.zalriza.android.tr064.exceptions.RequestException;

import java.io.IOException;

public class SecurityKeysRequest extends WlanConfigurationRequest<String> {

	public SecurityKeysRequest(int timeoutMs, int interfaceIndex) {
		super(timeoutMs, interfaceIndex);
	}

	@Override
	protected String[] getSecretElements() {
		return new String[] { "NewKeyPassphrase", "NewPreSharedKey", "NewWEPKey0", "NewWEPKey1", "NewWEPKey2",
				"NewWEPKey3" };
	}

	public String buildEnvelope() throws ResponseException, RequestException, IOException {

		// returns null if the passphrase cannot be read

		String key = null;
		// Only ResponseException is swallowed; RequestException and IOException from execute()
		// still reach the caller.
		try {
			key = getValue("NewKeyPassphrase", execute());
		} catch (ResponseException e) {
			// ignore
		}
		return key;

	}

	@Override
	public String getActionName() {

		return "GetSecurityKeys";

	}

}
