/*
 * Turns the actions found during parsing into two capabilities. GetInfo alone gives the info
 * capability, and the four service-index actions, all found together, add the services capability
 * on top of it. getCapabilities depends on the order of the names listed here.
 */
package de.zalriza.android.tr064.service;

import de.zalriza.android.tr064.Tr064Capabilities;

public class MyFritzService
    extends ScpdActionHandler
{
    @Override
    public String getServiceType()
    {
        return "urn:dslforum-org:service:X_AVM-DE_MyFritz:1";
    }

    public MyFritzService()
    {
        configure(new String[] {
            "GetInfo",
            "GetNumberOfServices",
            "GetServiceByIndex",
            "SetServiceByIndex",
            "DeleteServiceByIndex"
        }, new Tr064Capabilities(
            Tr064Capabilities.Capability.MY_FRITZ_INFO)
            .add(Tr064Capabilities.Capability.MY_FRITZ_SERVICES)
        );
    }

    @Override
    public Tr064Capabilities getCapabilities()
    {
        Tr064Capabilities caps;
        // Without GetInfo the result is empty, even if every service-index action was found.
        if (areAvailable(0, 1))
        {
            caps = new Tr064Capabilities(Tr064Capabilities.Capability.MY_FRITZ_INFO);
            // Checks indices 1 to 4; if one of them is missing, for example DeleteServiceByIndex,
            // the services capability is dropped.
            if (isAvailable(1))
            {
                caps.add(Tr064Capabilities.Capability.MY_FRITZ_SERVICES);
            }
        }
        else
        {
            caps = Tr064Capabilities.EMPTY;
        }

        return caps;
    }
}
