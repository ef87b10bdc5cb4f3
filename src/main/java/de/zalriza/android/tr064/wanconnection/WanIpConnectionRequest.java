/*
 * Base for WANIPConnection actions, giving the upnp-org namespace, the igdupnp control path and an
 * execute() that delegates to executeRequest(false).
 */
package de.zalriza.android.tr064.wanconnection;

import de.zalriza.android.tr064.exceptions.RequestException;
import de.zalriza.android.tr064.soap.SoapRequest;

import java.io.IOException;

public abstract class WanIpConnectionRequest<RESULT> extends SoapRequest<RESULT> {

    public WanIpConnectionRequest(int timeoutMs) {
        super(timeoutMs);
    }

    @Override
    public String getNamespace() {
        return "urn:schemas-upnp-org:service:WANIPConnection:1";
    }

    @Override
    public String getEndpointPath() {
        return "/igdupnp/control/WANIPConn1";
    }

    /**
     * Same override as in WanCommonInterfaceConfigRequest, so every WANIPConnection subclass sends
     * through executeRequest(false).
     */
    @Override
    protected String execute() throws IOException, RequestException {
        return executeRequest(false);
    }

}
