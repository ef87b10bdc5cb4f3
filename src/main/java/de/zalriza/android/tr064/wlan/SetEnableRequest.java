/*
 * Switches one WLAN interface on or off via SetEnable, returning TRUE when the call completes
 * without a fault.
 */
package de.zalriza.android.tr064.wlan;

import de.zalriza.android.tr064.exceptions.ResponseException;
import de.zalriza.android.tr064.exceptions.RequestException;
import de.zalriza.android.tr064.soap.XmlBuilder;

import java.io.IOException;

public class SetEnableRequest extends WlanConfigurationRequest<Boolean> {

	private boolean enabled;

	public SetEnableRequest(int timeoutMs, int interfaceIndex, boolean enabled) {
		super(timeoutMs, interfaceIndex);
		this.enabled = enabled;
	}

	public Boolean buildEnvelope() throws ResponseException, RequestException, IOException {
		
		// Any error surfaces as an exception from execute() or checkFault, never as FALSE.
		checkFault(execute());
		return Boolean.TRUE;
		
	}

	@Override
	public String getArguments() {
		
		// The flag goes out through boolElement as the single NewEnable argument.
		return new XmlBuilder()
				.boolElement("NewEnable", enabled)
				.toString();
		
	}
	
	@Override
	public String getActionName() {

		return "SetEnable";

	}

}
