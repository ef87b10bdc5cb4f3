/*
 * Base for Hosts service actions, fixing the namespace and control path so subclasses supply only
 * the action name, arguments and parsing.
 */
package de.zalriza.android.tr064.hosts;

import de.zalriza.android.tr064.soap.SoapRequest;

public abstract class HostsRequest<RESULT> extends SoapRequest<RESULT> {

    public HostsRequest(int timeoutMs) {
        super(timeoutMs);
    }

    @Override
    public String getNamespace() {
        return "urn:dslforum-org:service:Hosts:1";
    }

    @Override
    public String getEndpointPath() {
        return "/upnp/control/hosts";
    }

}
