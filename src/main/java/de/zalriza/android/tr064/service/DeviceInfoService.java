package de.zalriza.android.tr064.service;

import de.zalriza.android.tr064.Tr064Capabilities;

/**
 * Provides access to the urn:dslforum-org:service:DeviceInfo service.
 */
public class DeviceInfoService extends ScpdActionHandler {

    /**
     * Constructs a service handler with the capabilities hard-coded.
     */
    public DeviceInfoService() {
        configure(
                new String[] {
                        "GetInfo",
                        "GetSecurityPort",
                },
                new Tr064Capabilities(Tr064Capabilities.Capability.HTTPS)
        );
    }

    @Override
    public String getServiceType() {
        return "urn:dslforum-org:service:DeviceInfo:1";
    }
}
