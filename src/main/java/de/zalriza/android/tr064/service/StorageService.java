/*
 * Derives storage capabilities from the parsed actions. The first four names together grant the
 * info capability, and RequestFTPServerWAN adds the on-demand WAN FTP capability on top of it.
 */
package de.zalriza.android.tr064.service;

import de.zalriza.android.tr064.Tr064Capabilities;

public class StorageService
extends ScpdActionHandler
{
    @Override
    public String getServiceType()
    {
        return "urn:dslforum-org:service:X_AVM-DE_Storage:1";
    }

    public StorageService()
    {
        configure(new String[] {
                "GetInfo",
                "GetUserInfo",
                "SetFTPServer",
                "SetFTPServerWAN",
                "RequestFTPServerWAN"
        }, new Tr064Capabilities(
                Tr064Capabilities.Capability.STORAGE_INFO)
                .add(Tr064Capabilities.Capability.STORAGE_FTP_WAN_ONDEMAND)
        );
    }

    @Override
    public Tr064Capabilities getCapabilities()
    {
        Tr064Capabilities caps;
        // Indices 0 to 3 must all be found; otherwise the empty set is returned, even when
        // RequestFTPServerWAN is present.
        if (areAvailable(0, 4))
        {
            caps = new Tr064Capabilities(Tr064Capabilities.Capability.STORAGE_INFO);
            // isAvailable(4) runs from index 4 to the end of the list, which here is only
            // RequestFTPServerWAN.
            if (isAvailable(4))
            {
                caps.add(Tr064Capabilities.Capability.STORAGE_FTP_WAN_ONDEMAND);
            }
        }
        else
        {
            caps = Tr064Capabilities.EMPTY;
        }

        return caps;
    }
}
