/*
 * Declares the AVM home-automation service type and registers its three actions (two device-info
 * lookups and SetSwitch) with the HOME_AUTO capability; capability evaluation is inherited
 * unchanged.
 */
package de.zalriza.android.tr064.service;

import de.zalriza.android.tr064.Tr064Capabilities;

/**
 * Provides access to the urn:dslforum-org:service:X_AVM_DE_Homeauto service.
 *
 */
public class HomeAutoService extends ScpdActionHandler {

    public HomeAutoService() {
        configure(
                new String[] {
                        "GetGenericDeviceInfos",
                        "GetSpecificDeviceInfos",
                        "SetSwitch",
                },
                new Tr064Capabilities(Tr064Capabilities.Capability.HOME_AUTO)
        );
    }

    @Override
    public String getServiceType() {
        return "urn:dslforum-org:service:X_AVM_DE_Homeauto:1";
    }
}
