/*
 * Renames the SSID of one WLAN interface and returns TRUE when neither execute() nor checkFault
 * throws.
 */
package de.zalriza.android.tr064.wlan;

import de.zalriza.android.tr064.exceptions.ResponseException;
import de.zalriza.android.tr064.exceptions.RequestException;
import de.zalriza.android.tr064.soap.XmlBuilder;

import java.io.IOException;

public class SetSsidRequest extends WlanConfigurationRequest<Boolean> {

	private String ssid;

	public SetSsidRequest(int timeoutMs, int interfaceIndex, String ssid) {
		super(timeoutMs, interfaceIndex);
		this.ssid = ssid;
	}

	public Boolean buildEnvelope() throws ResponseException, RequestException, IOException {
		
		checkFault(execute());
		return Boolean.TRUE;
		
	}

	@Override
	public String getArguments() {
		
		// The SSID is free-form text and is written with escapedElement rather than element; no
		// length or character check is made before sending.
		return new XmlBuilder()
				.escapedElement("NewSSID", ssid)
				.toString();
		
	}
	
	@Override
	public String getActionName() {

		return "SetSSID";

	}

}
