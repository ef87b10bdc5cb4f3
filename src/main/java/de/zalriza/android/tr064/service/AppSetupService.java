/*
 * Describes the AVM app-setup TR-064 service to the inherited action handler. The constructor
 * registers six action names together with the full capability set. getCapabilities then narrows
 * that set by checking which of those actions the handler reports as available, so each check
 * depends on the action positions.
 */
package de.zalriza.android.tr064.service;

import de.zalriza.android.tr064.Tr064Capabilities;

/**
 * Provides access to the urn:dslforum-org:service:X_AVM-DE_AppSetup service.
 *
 */
public class AppSetupService extends ScpdActionHandler {

    public AppSetupService() {
        // Keep the order of this array: getCapabilities refers to actions by index, so inserting
        // or reordering names changes which capability each check grants.
        configure(
                new String[] {
                        "GetInfo",
                        "GetConfig",
                        "RegisterApp",
                        "SetAppVPN",
                        "SetAppMessageReceiver",
                        "ResetEvent",
                },
                new Tr064Capabilities(Tr064Capabilities.Capability.APP_SETUP)
                        .add(Tr064Capabilities.Capability.APP_MESSAGE)
        );
    }

    @Override
    public String getServiceType() {
        return "urn:dslforum-org:service:X_AVM-DE_AppSetup:1";
    }

    @Override
    public Tr064Capabilities getCapabilities() {
        Tr064Capabilities value;

        // Indices refer to the action list given in the constructor.
        if (areAvailable(0, 4)) {
            value = new Tr064Capabilities(Tr064Capabilities.Capability.APP_SETUP);

            if (areAvailable(4, 5)) {
                value.add(Tr064Capabilities.Capability.APP_MESSAGE);
            }
            if (isAvailable(5)) {
                value.add(Tr064Capabilities.Capability.REVOKE_EVENT);
            }
        }
        else {
            value = Tr064Capabilities.EMPTY;
        }

        return value;
    }
}
