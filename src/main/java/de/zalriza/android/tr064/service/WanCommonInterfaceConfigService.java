/*
 * Declares the WANCommonInterfaceConfig service type. It registers six actions (link properties,
 * byte and packet counters, and the AVM online monitor) under the single WAN_ONLINE_MONITOR
 * capability. It has no getCapabilities override, so capability support is left to the inherited
 * handler working from this list.
 */
package de.zalriza.android.tr064.service;

import de.zalriza.android.tr064.Tr064Capabilities;

/**
 * Provides access to the urn:dslforum-org:service:WANCommonInterfaceConfig service.
 *
 */
public class WanCommonInterfaceConfigService extends ScpdActionHandler {

    /**
     * Constructs the service with the capabilities hard-coded.
     */
    public WanCommonInterfaceConfigService() {
        configure(
                new String[] {
                        "GetCommonLinkProperties",
                        "GetTotalBytesSent",
                        "GetTotalBytesReceived",
                        "GetTotalPacketsSent",
                        "GetTotalPacketsReceived",
                        "X_AVM-DE_GetOnlineMonitor",
                },
                new Tr064Capabilities(Tr064Capabilities.Capability.WAN_ONLINE_MONITOR)
        );
    }

    @Override
    public String getServiceType() {
        return "urn:dslforum-org:service:WANCommonInterfaceConfig:1";
    }
}
