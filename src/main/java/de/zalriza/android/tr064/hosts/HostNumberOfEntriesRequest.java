/*
 * Asks the Hosts service for its number of host entries and returns the NewHostNumberOfEntries
 * value as an Integer.
 */
package de.zalriza.android.tr064.hosts;

import de.zalriza.android.tr064.exceptions.ResponseException;
import de.zalriza.android.tr064.exceptions.RequestException;

import java.io.IOException;

public class HostNumberOfEntriesRequest extends HostsRequest<Integer> {

    public HostNumberOfEntriesRequest(int timeoutMs) {
        super(timeoutMs);
    }

    public Integer buildEnvelope() throws ResponseException, RequestException, IOException {

        // Any failure in execute() or in parsing propagates; there is no fallback count here,
        // unlike TotalAssociationsRequest.
        String response = execute();
        return getInt("NewHostNumberOfEntries", response);

    }

    @Override
    public String getActionName() {

        return "GetHostNumberOfEntries";

    }

}
