/*
 * Declares the AVM file-links service. The constructor lists seven actions with both file-link
 * capabilities. getCapabilities grants FILE_LINKS only when the first six actions (count, generic,
 * specific, new, set, delete) are available, and adds FILE_LINKS_LIST when the list-path action at
 * index 6 is available as well.
 */
package de.zalriza.android.tr064.service;

import de.zalriza.android.tr064.Tr064Capabilities;

/**
 * Provides access to the urn:dslforum-org:service:X_AVM-DE_Filelinks service.
 */
public class FileLinksService extends ScpdActionHandler {

    public FileLinksService() {
        configure(
                new String[] {
                        "GetNumberOfFilelinkEntries",
                        "GetGenericFilelinkEntry",
                        "GetSpecificFilelinkEntry",
                        "NewFilelinkEntry",
                        "SetFilelinkEntry",
                        "DeleteFilelinkEntry",
                        "GetFilelinkListPath",
                },
                new Tr064Capabilities(Tr064Capabilities.Capability.FILE_LINKS)
                        .add(Tr064Capabilities.Capability.FILE_LINKS_LIST)
        );
    }

    @Override
    public String getServiceType() {
        return "urn:dslforum-org:service:X_AVM-DE_Filelinks:1";
    }

    @Override
    public Tr064Capabilities getCapabilities() {
        Tr064Capabilities value;

        // Indices refer to the action list given in the constructor.
        if (areAvailable(0, 6)) {
            // The list-path action alone never yields a capability, because without the core
            // actions the result is the shared EMPTY set. add is only ever called on this new
            // instance, never on EMPTY.
            value = new Tr064Capabilities(Tr064Capabilities.Capability.FILE_LINKS);

            if (isAvailable(6)) {
                value.add(Tr064Capabilities.Capability.FILE_LINKS_LIST);
            }
        }
        else {
            value = Tr064Capabilities.EMPTY;
        }

        return value;
    }
}
