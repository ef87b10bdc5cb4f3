/*
 * Reports the LAN host configuration capability only when the parsed description lists both
 * GetInfo and GetIPRoutersList, through the inherited all-or-nothing getCapabilities.
 */
package de.zalriza.android.tr064.service;

import de.zalriza.android.tr064.Tr064Capabilities;

public class LanHostConfigService
    extends ScpdActionHandler
{
    @Override
    public String getServiceType()
    {
        return "urn:dslforum-org:service:LANHostConfigManagement:1";
    }

    public LanHostConfigService()
    {
        configure(new String[] {
            "GetInfo",
            "GetIPRoutersList"
        }, new Tr064Capabilities(
            Tr064Capabilities.Capability.LAN_HOST_CONF
        ));
    }
}
