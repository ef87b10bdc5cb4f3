/*
 * Records whether the parsed WAN common interface description contains GetCommonLinkProperties.
 * Callers must use isCommonLinkAvailable, because both capability methods throw
 * UnsupportedOperationException.
 */
package de.zalriza.android.tr064.service;

import de.zalriza.android.tr064.Tr064Capabilities;

public class IgdWanCommonInterfaceConfigService
extends ScpdActionHandler
{
    @Override
    public String getServiceType()
    {
        return "urn:schemas-upnp-org:service:WANCommonInterfaceConfig:1";
    }

    public IgdWanCommonInterfaceConfigService()
    {
        configure(new String[] {
                "GetCommonLinkProperties"
        }, Tr064Capabilities.EMPTY);
    }

    @Override
    public boolean supportsCapabilities(Tr064Capabilities caps)
    {
        throw new UnsupportedOperationException();
    }

    public boolean isCommonLinkAvailable()
    {
        // Range 0 to 1 covers only the single configured action, so this is true only when
        // GetCommonLinkProperties was parsed.
        return areAvailable(0, 1);
    }

    @Override
    public Tr064Capabilities getCapabilities()
    {
        throw new UnsupportedOperationException();
    }
}
