/*
 * Turns the call list, phonebook and deflection actions found during parsing into capabilities,
 * with the call list as the prerequisite for the other two. getCapabilities picks actions by
 * position, so the order of the names listed here matters.
 */
package de.zalriza.android.tr064.service;

import de.zalriza.android.tr064.Tr064Capabilities;

public class OnTelService
    extends ScpdActionHandler
{
    @Override
    public String getServiceType()
    {
        return "urn:dslforum-org:service:X_AVM-DE_OnTel:1";
    }

    public OnTelService()
    {
        configure(new String[] {
            "GetCallList",
            "GetPhonebookList",
            "GetPhonebook",
            "GetNumberOfDeflections",
            "GetDeflection",
            "GetDeflections",
            "SetDeflectionEnable"
        }, new Tr064Capabilities(
                Tr064Capabilities.Capability.CALLLIST)
                .add(Tr064Capabilities.Capability.PHONEBOOK)
                .add(Tr064Capabilities.Capability.DEFLECTIONS)
        );
    }

    @Override
    public Tr064Capabilities getCapabilities()
    {
        Tr064Capabilities caps;
        // GetCallList (index 0) is required; without it neither the phonebook nor the deflections
        // capability is reported.
        if (areAvailable(0, 1))
        {
            caps = new Tr064Capabilities(Tr064Capabilities.Capability.CALLLIST);
            // Indices 1 and 2, GetPhonebookList and GetPhonebook, must both be found.
            if (areAvailable(1, 3))
            {
                caps.add(Tr064Capabilities.Capability.PHONEBOOK);
            }
            // Indices 3 to 6, all four deflection actions, must be present.
            if (isAvailable(3))
            {
                caps.add(Tr064Capabilities.Capability.DEFLECTIONS);
            }
        }
        else
        {
            caps = Tr064Capabilities.EMPTY;
        }

        return caps;
    }
}
