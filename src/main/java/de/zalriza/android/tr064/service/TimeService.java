/*
 * Reports the time capability when GetInfo is found. supportsCapabilities also matches requests
 * for the call list or TAM message list capabilities.
 */
package de.zalriza.android.tr064.service;

import de.zalriza.android.tr064.Tr064Capabilities;

public class TimeService
extends ScpdActionHandler
{
    @Override
    public String getServiceType()
    {
        return "urn:dslforum-org:service:Time:1";
    }

    public TimeService()
    {
        configure(new String[] {
                "GetInfo",
        }, new Tr064Capabilities(
                Tr064Capabilities.Capability.TIME)
        );
    }

    @Override
    public boolean supportsCapabilities(Tr064Capabilities caps)
    {
        // Requests that include the call list or message list capability match this service too,
        // even when they do not include TIME.
        return super.supportsCapabilities(caps) ||
               caps.has(Tr064Capabilities.Capability.CALLLIST) ||
               caps.has(Tr064Capabilities.Capability.TAM_MESSAGELIST);
    }
}
