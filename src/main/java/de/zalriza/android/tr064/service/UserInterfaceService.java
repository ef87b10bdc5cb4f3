/*
 * Turns user interface actions into two capabilities. Plain GetInfo gives the info capability, and
 * the three X_AVM-DE actions together add the update capability.
 */
package de.zalriza.android.tr064.service;

import de.zalriza.android.tr064.Tr064Capabilities;

public class UserInterfaceService
extends ScpdActionHandler
{
    @Override
    public String getServiceType()
    {
        return "urn:dslforum-org:service:UserInterface:1";
    }

    public UserInterfaceService()
    {
        configure(new String[] {
                "GetInfo",
                "X_AVM-DE_GetInfo",
                "X_AVM-DE_SetConfig",
                "X_AVM-DE_DoUpdate"
        }, new Tr064Capabilities(
                Tr064Capabilities.Capability.USERINTERFACE_INFO)
                .add(Tr064Capabilities.Capability.USERINTERFACE_UPDATE)
        );
    }

    @Override
    public Tr064Capabilities getCapabilities()
    {
        Tr064Capabilities caps;
        // GetInfo is the prerequisite; without it the empty set is returned.
        if (areAvailable(0, 1))
        {
            caps = new Tr064Capabilities(Tr064Capabilities.Capability.USERINTERFACE_INFO);
            // Indices 1 to 3 (the X_AVM-DE GetInfo, SetConfig and DoUpdate actions) must all be
            // found.
            if (isAvailable(1))
            {
                caps.add(Tr064Capabilities.Capability.USERINTERFACE_UPDATE);
            }
        }
        else
        {
            caps = Tr064Capabilities.EMPTY;
        }

        return caps;
    }
}
