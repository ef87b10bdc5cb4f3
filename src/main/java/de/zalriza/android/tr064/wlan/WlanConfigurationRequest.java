/*
 * Base for WLANConfiguration actions; the interface number selects both namespace and control
 * path, so 2 gives WLANConfiguration:2 and /upnp/control/wlanconfig2.
 */
package de.zalriza.android.tr064.wlan;

import de.zalriza.android.tr064.soap.SoapRequest;

public abstract class WlanConfigurationRequest<RESULT> extends SoapRequest<RESULT> {

	private int interfaceIndex;

	public WlanConfigurationRequest(int timeoutMs, int interfaceIndex) {
		super(timeoutMs);

		// Values of 0 or less fail fast with IllegalArgumentException before any request can be
		// built.
		if (interfaceIndex <= 0) {
			throw new IllegalArgumentException("Argument interfaceIndex must not be equal or less 0.");
		}
		this.interfaceIndex = interfaceIndex;

	}

	@Override
	public String getNamespace() {
		return "urn:dslforum-org:service:WLANConfiguration:" + Integer.toString(interfaceIndex);
	}

	@Override
	public String getEndpointPath() {
		return "/upnp/control/wlanconfig" + Integer.toString(interfaceIndex);
	}

}
