/*
 * Registers the ten Hosts actions that the base class looks for while it parses a service
 * description, then turns the ones it found into host-entry capabilities. getCapabilities checks
 * the actions by index range, so inserting or reordering a name here changes which actions gate
 * which capability.
 */
package de.zalriza.android.tr064.service;

import de.zalriza.android.tr064.Tr064Capabilities;

public class HostsService
extends ScpdActionHandler
{
    @Override
    public String getServiceType()
    {
        return "urn:dslforum-org:service:Hosts:1";
    }

    public HostsService()
    {
        configure(new String[] {
                        "GetHostNumberOfEntries",
                        "GetSpecificHostEntry",
                        "GetGenericHostEntry",
                        "X_AVM-DE_SetHostNameByMACAddress",
                        "X_AVM-DE_GetGenericHostEntryExt",
                        "X_AVM-DE_GetSpecificHostEntryExt",
                        "X_AVM-DE_HostsCheckUpdate",
                        "X_AVM-DE_HostDoUpdate",
                        "X_AVM-DE_GetSpecificHostEntryByIp",
                        "X_AVM-DE_GetHostListPath"
                }, new Tr064Capabilities(
                        Tr064Capabilities.Capability.HOST_ENTRIES)
                        .add(Tr064Capabilities.Capability.HOST_ENTRIES_EXT)
                        .add(Tr064Capabilities.Capability.HOST_ENTRIES_LIST)
        );
    }

    @Override
    public Tr064Capabilities getCapabilities()
    {
        Tr064Capabilities caps;
        // Indices 0 to 3 (entry count, specific entry, generic entry, set name) must all be found;
        // if one is missing the result is empty, even when later actions were found.
        if (areAvailable(0, 4))
        {
            caps = new Tr064Capabilities(Tr064Capabilities.Capability.HOST_ENTRIES);
            // Indices 4 to 7 (both Ext lookups, check update and do update) gate the extended
            // entries.
            if (areAvailable(4, 8))
            {
                caps.add(Tr064Capabilities.Capability.HOST_ENTRIES_EXT);
            }
            // isAvailable(8) checks from index 8 to the end of the list, so it needs both
            // GetSpecificHostEntryByIp and GetHostListPath.
            if (isAvailable(8))
            {
                caps.add(Tr064Capabilities.Capability.HOST_ENTRIES_LIST);
            }
        }
        else
        {
            caps = Tr064Capabilities.EMPTY;
        }

        return caps;
    }
}
