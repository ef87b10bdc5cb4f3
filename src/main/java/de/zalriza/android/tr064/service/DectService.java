/*
 * Declares the AVM DECT service type and registers four actions (entry count, generic and specific
 * entry lookup, and update) with the DECT capability; capability checks are left to the inherited
 * handler.
 */
package de.zalriza.android.tr064.service;

import de.zalriza.android.tr064.Tr064Capabilities;

/**
 * Provides access to the urn:dslforum-org:service:X_AVM-DE_Dect service.
 */
public class DectService extends ScpdActionHandler {

    public DectService() {
        configure(
                new String[] {
                        "GetNumberOfDectEntries",
                        "GetGenericDectEntry",
                        "GetSpecificDectEntry",
                        "DectDoUpdate",
                },
                new Tr064Capabilities(Tr064Capabilities.Capability.DECT)
        );
    }

    @Override
    public String getServiceType() {
        return "urn:dslforum-org:service:X_AVM-DE_Dect:1";
    }

}
