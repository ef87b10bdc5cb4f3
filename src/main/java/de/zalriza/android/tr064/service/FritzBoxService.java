package de.zalriza.android.tr064.service;

import de.zalriza.android.tr064.Tr064Capabilities;

/**
 * Provides access to the urn:schemas-any-com:service:fritzbox:1 service.
 * <p>
 * Capabilities are not supported by this service; use the supports methods instead.
 * </p>
 */
public class FritzBoxService extends ScpdActionHandler {

    /**
     * Constructs a service with the actions hard-coded.
     */
    public FritzBoxService() {
        configure(
                new String[] {
                        "SetLogParam",
                        "GetMaclist"
                },
                Tr064Capabilities.EMPTY
        );
    }

    @Override
    public String getServiceType() {
        return "urn:schemas-any-com:service:fritzbox:1";
    }

    @Override
    public boolean supportsCapabilities(Tr064Capabilities capabilities) {
        throw new UnsupportedOperationException();
    }

    public boolean supportsSetLogParam() {
        return areAvailable(0, 1);
    }

    public boolean supportsGetMaclist() {
        return areAvailable(1, 2);
    }

    @Override
    public Tr064Capabilities getCapabilities() {
        throw new UnsupportedOperationException();
    }
}
