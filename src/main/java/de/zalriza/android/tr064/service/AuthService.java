/*
 * Declares the AVM authentication service type and registers its three action names with the
 * SECOND_FACTOR_AUTH capability through configure; it keeps the inherited getCapabilities
 * unchanged.
 */
package de.zalriza.android.tr064.service;

import de.zalriza.android.tr064.Tr064Capabilities;

/**
 * Provides access to the urn:dslforum-org:service:X_AVM-DE_Auth service.
 *
 */
public class AuthService extends ScpdActionHandler {

    public AuthService() {
        configure(
                new String[] {
                        "GetInfo",
                        "GetState",
                        "SetConfig",
                },
                new Tr064Capabilities(Tr064Capabilities.Capability.SECOND_FACTOR_AUTH)
        );
    }

    @Override
    public String getServiceType() {
        return "urn:dslforum-org:service:X_AVM-DE_Auth:1";
    }
}
