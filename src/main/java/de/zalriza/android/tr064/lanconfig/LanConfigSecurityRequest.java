/*
 * Base for LANConfigSecurity service actions, supplying the namespace and control path that every
 * subclass shares.
 */
package de.zalriza.android.tr064.lanconfig;

import de.zalriza.android.tr064.soap.SoapRequest;

public abstract class LanConfigSecurityRequest<RESULT> extends SoapRequest<RESULT> {

	public LanConfigSecurityRequest(int timeoutMs) {
		super(timeoutMs);
	}

	@Override
	public String getNamespace() {
		return "urn:dslforum-org:service:LANConfigSecurity:1";
	}

	@Override
	public String getEndpointPath() {
		return "/upnp/control/lanconfigsecurity";
	}

}
