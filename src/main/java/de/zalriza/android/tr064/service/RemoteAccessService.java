/*
 * Reports the remote access info capability through the inherited getCapabilities, which needs
 * both GetInfo and GetDDNSInfo in the parsed description and otherwise returns the empty set.
 */
package de.zalriza.android.tr064.service;

import de.zalriza.android.tr064.Tr064Capabilities;

public class RemoteAccessService
    extends ScpdActionHandler
{
    @Override
    public String getServiceType()
    {
        return "urn:dslforum-org:service:X_AVM-DE_RemoteAccess:1";
    }

    public  RemoteAccessService()
    {
        configure(new String[] {
            "GetInfo",
            "GetDDNSInfo"
        }, new Tr064Capabilities(
            Tr064Capabilities.Capability.REMOTEACCESS_INFO)
        );
    }
}
