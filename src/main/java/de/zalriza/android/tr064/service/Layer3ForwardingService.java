/*
 * Reports the layer 3 forwarding capability through the inherited getCapabilities; with a single
 * configured action, that check comes down to whether GetDefaultConnectionService was seen.
 */
package de.zalriza.android.tr064.service;

import de.zalriza.android.tr064.Tr064Capabilities;

public class Layer3ForwardingService
extends ScpdActionHandler
{
    @Override
    public String getServiceType()
    {
        return "urn:dslforum-org:service:Layer3Forwarding:1";
    }

    public Layer3ForwardingService()
    {
        configure(new String[] {
                "GetDefaultConnectionService"
        }, new Tr064Capabilities(
                Tr064Capabilities.Capability.LAYER_3_FORWARDING)
        );
    }
}
