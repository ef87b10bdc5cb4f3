/*
 * Returns the WAN IP address reported by the WANIPConnection service as the raw
 * NewExternalIPAddress string.
 */
package de.zalriza.android.tr064.wanconnection;

import de.zalriza.android.tr064.exceptions.ResponseException;
import de.zalriza.android.tr064.exceptions.RequestException;

import java.io.IOException;

public class ExternalIpAddressRequest extends WanIpConnectionRequest<String> {

    public ExternalIpAddressRequest(int timeoutMs) {
        super(timeoutMs);
    }

    public String buildEnvelope() throws ResponseException, RequestException, IOException {

        // Goes through the WanIpConnectionRequest override of execute(), so the request is sent
        // with executeRequest(false).
        String response = execute();
        return getValue("NewExternalIPAddress", response);

    }

    @Override
    public String getActionName() {
        return "GetExternalIPAddress";
    }

}
