/*
 * Base for WANCommonInterfaceConfig actions: sets the upnp-org namespace and the igdupnp control
 * path, and routes execute() through executeRequest(false) for every subclass.
 */
package de.zalriza.android.tr064.wanconnection;

import de.zalriza.android.tr064.exceptions.RequestException;
import de.zalriza.android.tr064.soap.SoapRequest;

import java.io.IOException;

public abstract class WanCommonInterfaceConfigRequest<RESULT> extends SoapRequest<RESULT> {

    public WanCommonInterfaceConfigRequest(int timeoutMs) {
        super(timeoutMs);
    }

    /**
     * Because the override lives here, subclasses call execute() as usual and still get the
     * executeRequest(false) behaviour without repeating it.
     */
    @Override
    protected String execute() throws IOException, RequestException {
        return executeRequest(false);
    }

    @Override
    public String getNamespace() {
        return "urn:schemas-upnp-org:service:WANCommonInterfaceConfig:1";
    }

    @Override
    public String getEndpointPath() {
        return "/igdupnp/control/WANCommonIFC1";
    }

}
