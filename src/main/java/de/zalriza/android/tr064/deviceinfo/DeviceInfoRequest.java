/*
 * Base for DeviceInfo service actions: fixes the SOAP namespace and control path, leaving the
 * action name and result parsing to subclasses.
 */
package de.zalriza.android.tr064.deviceinfo;

import de.zalriza.android.tr064.soap.SoapRequest;

public abstract class DeviceInfoRequest<RESULT> extends SoapRequest<RESULT> {

	public DeviceInfoRequest(int timeoutMs) {
		super(timeoutMs);
	}

	@Override
	public String getNamespace() {
		return "urn:dslforum-org:service:DeviceInfo:1";
	}

	@Override
	public String getEndpointPath() {
		return "/upnp/control/deviceinfo";
	}

}
