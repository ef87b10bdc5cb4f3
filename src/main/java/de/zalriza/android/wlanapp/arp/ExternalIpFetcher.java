/*
 * Looks up the public IP address of the network behind a router host, first by asking the router
 * over a TR-064 session, then by reading one line from a public IP echo service over HTTP.
 * fetchExternalIp runs both steps in that order, and call lets the lookup run on an executor as a
 * Callable.
 */
package de.zalriza.android.wlanapp.arp;

import android.util.Patterns;

import de.zalriza.android.tr064.Tr064Session;
import de.zalriza.android.tr064.util.Endpoints;
import de.zalriza.android.tr064.wanconnection.ExternalIpAddressRequest;
import de.zalriza.android.wlanapp.utils.BoxVersionUtils;
import de.zalriza.fundamentals.logger.Logger;
import de.zalriza.fundamentals.util.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.concurrent.Callable;

public class ExternalIpFetcher implements Callable<String>{

    private final String boxHost;

    public ExternalIpFetcher(String boxHost) {
        this.boxHost = boxHost;
    }

    /**
     * A null or empty answer from the router counts as a miss, so the HTTP service is asked; its
     * IOException propagates to the caller.
     */
    public String fetchExternalIp() throws Exception{
        String externalIp = fetchIpViaUpnp();
        if(StringUtils.isEmpty(externalIp)){
            Logger.logDebug("ExternalIp via Service");
            externalIp = fetchIpViaService();
        } else {
            Logger.logDebug("ExternalIp via IGD UPnP");
        }
        return externalIp;
    }

    private String fetchIpViaUpnp(){
        String externalIp = null;
        // Starts at -1 so the finally block still closes with a defined value when opening the
        // session throws.
        int sessionID = -1;
        try {
            final int securityPort = BoxVersionUtils.getSecurityPortByHost(boxHost);
            // Opens the session with empty credentials and no certificate fingerprint; IO and
            // runtime failures are only logged and leave the result null, which sends the caller
            // to the fallback.
            sessionID = Tr064Session.open(boxHost, securityPort, Endpoints.port(49000), "", "", null, false, false, false);

            final ExternalIpAddressRequest externalIpAddressRequest = new ExternalIpAddressRequest(sessionID);
            externalIp = externalIpAddressRequest.buildEnvelope();

        } catch (IOException | RuntimeException e) {
            Logger.logError("Get ExternalIp failed - " + e.getMessage());
        } finally {
            Tr064Session.close(sessionID);
        }

        return externalIp;
    }

    private String fetchIpViaService() throws IOException{
        BufferedReader in = null;
        try {
            URL whatismyip = new URL(Endpoints.host("http://checkip.amazonaws.com"));
            Logger.logDebug("External ip request startet");
            in = new BufferedReader(new InputStreamReader(whatismyip.openStream()));

            String externalIp = in.readLine();

            if(externalIp == null || !Patterns.IP_ADDRESS.matcher(externalIp).matches()){
                externalIp = "0.0.0.0";
            }

            return externalIp;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Logger.logError("ExternalIp", "Failed to get external ip address", e);
                }
            }
        }
    }

    @Override
    public String call() throws Exception {
        return fetchExternalIp();
    }
}
