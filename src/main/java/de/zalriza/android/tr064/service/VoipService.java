/*
 * Turns the fourteen VoIP actions found during parsing into a base configuration capability and
 * five add-ons. getCapabilities checks the add-ons by index range. One add-on also depends on the
 * argument names the base parser collected, so reordering the names changes the results.
 */
package de.zalriza.android.tr064.service;

import de.zalriza.android.tr064.Tr064Capabilities;

public class VoipService
    extends ScpdActionHandler
{
    @Override
    public String getServiceType()
    {
        return "urn:dslforum-org:service:X_VoIP:1";
    }

    public VoipService()
    {
        configure(new String[] {
                "GetInfoEx",
                "X_AVM-DE_GetNumberOfClients",
                "X_AVM-DE_GetClient",
                "X_AVM-DE_SetClient",
                "X_AVM-DE_DeleteClient",
                "GetVoIPCommonAreaCode",
                "X_AVM-DE_GetClient2",
                "X_AVM-DE_SetClient2",
                "X_AVM-DE_GetClient3",
                "X_AVM-DE_SetClient3",
                "X_AVM-DE_GetNumbers",
                "X_AVM-DE_GetClientByClientId",
                "X_AVM-DE_GetClients",
                "X_AVM-DE_SetClient4"
        }, new Tr064Capabilities(
                Tr064Capabilities.Capability.VOIP_CONF)
                .add(Tr064Capabilities.Capability.VOIP_CONF_ID)
                .add(Tr064Capabilities.Capability.VOIP_CONF_EXTREG)
                .add(Tr064Capabilities.Capability.VOIP_CONF_SEARCHID)
                .add(Tr064Capabilities.Capability.VOIP_CONF_LIST)
                .add(Tr064Capabilities.Capability.VOIP_CONF_SETNAME)
        );
    }

    @Override
    public Tr064Capabilities getCapabilities()
    {
        Tr064Capabilities caps;
        // Indices 0 to 5 form the base; every other capability is checked only inside this branch.
        if (areAvailable(0, 6))
        {
            caps = new Tr064Capabilities(Tr064Capabilities.Capability.VOIP_CONF);

            // GetClient2 and SetClient2.
            if(areAvailable(6, 8))
            {
                caps.add(Tr064Capabilities.Capability.VOIP_CONF_ID);
            }
            // GetClient3, SetClient3 and GetNumbers.
            if (areAvailable(8, 11))
            {
                caps.add(Tr064Capabilities.Capability.VOIP_CONF_EXTREG);
            }
            // Only GetClientByClientId.
            if (areAvailable(11, 12))
            {
                caps.add(Tr064Capabilities.Capability.VOIP_CONF_SEARCHID);
            }
            // isAvailable(13) checks only SetClient4, the last entry; both remaining capabilities
            // depend on it.
            if (isAvailable(13))
            {
                // The set-name capability is granted only when SetClient4 does not declare an
                // argument named NewX_AVM-DE_AuthUsername, so adding that argument to the
                // description removes the capability.
                if (!argAllowsValue(13, "NewX_AVM-DE_AuthUsername"))
                {
                    caps.add(Tr064Capabilities.Capability.VOIP_CONF_SETNAME);
                }
                // Range 12 to 13 is GetClients alone; the list capability also needs SetClient4
                // from the enclosing check.
                if (areAvailable(12, 13))
                {
                    caps.add(Tr064Capabilities.Capability.VOIP_CONF_LIST);
                }
            }
        }
        else
        {
            caps = Tr064Capabilities.EMPTY;
        }

        return caps;
    }
}
