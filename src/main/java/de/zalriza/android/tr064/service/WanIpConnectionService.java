/*
 * Declares the WANIPConnection service type and registers six actions under the WAN_IP_CONNECTION
 * capability: port-mapping count, lookup, add and delete, plus external address retrieval. The
 * action list is the same as in WanPppConnectionService; only the service type and capability
 * differ.
 */
package de.zalriza.android.tr064.service;

import de.zalriza.android.tr064.Tr064Capabilities;

/**
 * Provides access to the urn:dslforum-org:service:WANIPConnection service.
 */
public class WanIpConnectionService extends ScpdActionHandler {

    /**
     * Constructs the service with the capabilities hard-coded.
     */
    public WanIpConnectionService() {
        configure(
                new String[] {
                        "GetPortMappingNumberOfEntries",
                        "GetGenericPortMappingEntry",
                        "GetSpecificPortMappingEntry",
                        "AddPortMapping",
                        "DeletePortMapping",
                        "GetExternalIPAddress",
                },
                new Tr064Capabilities(Tr064Capabilities.Capability.WAN_IP_CONNECTION)
        );
    }

    @Override
    public String getServiceType() {
        return "urn:dslforum-org:service:WANIPConnection:1";
    }
}
