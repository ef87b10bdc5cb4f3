/*
 * Records whether the parsed WAN IP connection description lists the external IPv4 and IPv6
 * address actions. Callers use the two boolean getters, because both capability methods throw
 * UnsupportedOperationException.
 */
package de.zalriza.android.tr064.service;

import de.zalriza.android.tr064.Tr064Capabilities;

public class IgdWanIpConnectionService
extends ScpdActionHandler
{
    @Override
    public String getServiceType()
    {
        return "urn:schemas-upnp-org:service:WANIPConnection:1";
    }

    public IgdWanIpConnectionService()
    {
        configure(new String[] {
                "GetExternalIPAddress",
                "X_AVM_DE_GetExternalIPv6Address"
        }, Tr064Capabilities.EMPTY);
    }

    @Override
    public boolean supportsCapabilities(Tr064Capabilities caps)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Tr064Capabilities getCapabilities()
    {
        throw new UnsupportedOperationException();
    }

    public boolean isExternalIpv4Available()
    {
        // Index 0 alone, GetExternalIPAddress.
        return areAvailable(0, 1);
    }

    public boolean isExternalIpv6Available()
    {
        // Index 1 alone, so IPv6 can be reported without IPv4, and IPv4 without IPv6.
        return areAvailable(1, 2);
    }
}
