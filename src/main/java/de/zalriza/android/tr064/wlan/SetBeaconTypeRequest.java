/*
 * Sets the beacon type of one WLAN interface and returns TRUE once the call completes without a
 * fault.
 */
package de.zalriza.android.tr064.wlan;

import de.zalriza.android.tr064.exceptions.ResponseException;
import de.zalriza.android.tr064.exceptions.RequestException;
import de.zalriza.android.tr064.soap.XmlBuilder;

import java.io.IOException;

public class SetBeaconTypeRequest extends WlanConfigurationRequest<Boolean> {

	private String beaconType;

	public SetBeaconTypeRequest(int timeoutMs, int interfaceIndex, String beaconType) {
		super(timeoutMs, interfaceIndex);
		// Stored as given; no check on the value is done here.
		this.beaconType = beaconType;
	}

	public Boolean buildEnvelope() throws ResponseException, RequestException, IOException {
		
		// Returns TRUE unless execute() or checkFault throws, so the Boolean carries no other
		// outcome.
		checkFault(execute());
		return Boolean.TRUE;
		
	}

	@Override
	public String getArguments() {
		
		return new XmlBuilder()
				.element("NewBeaconType", beaconType)
				.toString();
		
	}
	
	@Override
	public String getActionName() {

		return "SetBeaconType";

	}

}
