/*
 * Grants the SSO capability through the inherited getCapabilities, which returns a copy only when
 * both the anonymous-login and current-user actions were found during parsing; if either is
 * missing it returns the empty set.
 */
package de.zalriza.android.tr064.service;

import de.zalriza.android.tr064.Tr064Capabilities;

public class LanConfigSecurityService
extends ScpdActionHandler
{
    @Override
    public String getServiceType()
    {
        return "urn:dslforum-org:service:LANConfigSecurity:1";
    }

    public LanConfigSecurityService()
    {
        configure(new String[] {
                        "X_AVM-DE_GetAnonymousLogin",
                        "X_AVM-DE_GetCurrentUser"
                }, new Tr064Capabilities(
                        Tr064Capabilities.Capability.SSO)
        );
    }
}
