/*
 * Declares the DeviceConfig service type and registers its one action, X_AVM-DE_CreateUrlSID, with
 * the SID_FOR_URLS capability; it adds no capability logic beyond the inherited handler.
 */
package de.zalriza.android.tr064.service;

import de.zalriza.android.tr064.Tr064Capabilities;

/**
 * Provides access to the urn:dslforum-org:service:DeviceConfig service.
 */
public class DeviceConfigService extends ScpdActionHandler {

    public DeviceConfigService() {
        configure(
                new String[] {
                        "X_AVM-DE_CreateUrlSID"
                },
                new Tr064Capabilities(Tr064Capabilities.Capability.SID_FOR_URLS)
        );
    }
    
    @Override
    public String getServiceType() {
        return "urn:dslforum-org:service:DeviceConfig:1";
    }
}
