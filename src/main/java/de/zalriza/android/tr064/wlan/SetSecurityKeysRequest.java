/*
 * Sets a new WLAN passphrase on one interface, sending it escaped and clearing the other key
 * elements by sending them empty.
 */
package de.zalriza.android.tr064.wlan;

import de.zalriza.android.tr064.exceptions.ResponseException;
import de.zalriza.android.tr064.exceptions.RequestException;
import de.zalriza.android.tr064.soap.XmlBuilder;

import java.io.IOException;

public class SetSecurityKeysRequest extends WlanConfigurationRequest<Boolean> {

	private String keyPassphrase;

	public SetSecurityKeysRequest(int timeoutMs, int interfaceIndex, String keyPassphrase) {
		super(timeoutMs, interfaceIndex);
		this.keyPassphrase = keyPassphrase;
	}

	@Override
	protected String[] getSecretElements() {
		return new String[] {"NewKeyPassphrase"};
	}

	public Boolean buildEnvelope() throws ResponseException, RequestException, IOException {

		checkFault(execute());
		return Boolean.TRUE;

	}

	@Override
	public String getArguments() {
		
		// All six key elements are sent; the pre-shared key and the four WEP keys go out as empty
		// strings.
		return new XmlBuilder()
				.escapedElement("NewKeyPassphrase", keyPassphrase)
				.element("NewPreSharedKey", "")
				.element("NewWEPKey0", "")
				.element("NewWEPKey1", "")
				.element("NewWEPKey2", "")
				.element("NewWEPKey3", "")
				.toString();
		
	}
	
	@Override
	public String getActionName() {

		return "SetSecurityKeys";

	}

}
