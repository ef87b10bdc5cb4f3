/*
 * Lists the active hosts a router knows about. Given the router host as the first argument, it
 * opens a TR-064 session with empty credentials, asks for the number of host entries and fetches
 * each entry by index, publishing one HostBean as progress for every active host with a non-empty
 * name. Any failure is logged and ends the scan, and the session is closed in every case.
 */
package de.zalriza.android.wlanapp.arp;

import android.os.AsyncTask;
import android.util.Log;

import de.zalriza.android.tr064.Tr064Session;
import de.zalriza.android.tr064.util.Endpoints;
import de.zalriza.android.tr064.model.HostNameEntry;
import de.zalriza.android.tr064.hosts.HostEntryRequest;
import de.zalriza.android.tr064.hosts.HostNumberOfEntriesRequest;
import de.zalriza.android.wlanapp.utils.BoxVersionUtils;
import de.zalriza.android.wlanapp.utils.HostBean;
import de.zalriza.fundamentals.util.StringUtils;

public class HostScanTask extends AsyncTask<String, HostBean, Void> {
    @Override
    protected Void doInBackground(String... strings) {
        Thread.currentThread().setName("AsyncTask: " + getClass().getSimpleName());

        // -1 until the session opens, so the finally block closes with a defined value when
        // opening throws.
        int sessionID = -1;
        try {
            final int securityPort = BoxVersionUtils.getSecurityPortByHost(strings[0]);
            sessionID = Tr064Session.open(strings[0], securityPort, Endpoints.port(49000), "", "", null, false, false, false);

            final HostNumberOfEntriesRequest hostNumberOfEntriesRequest = new HostNumberOfEntriesRequest(sessionID);
            final int count = hostNumberOfEntriesRequest.buildEnvelope();

            // Indexes run from 0 to count - 1, so a count of 0 publishes nothing; cancellation is
            // checked before each request, stopping the scan between entries.
            for (int i = 0; i < count; i++) {
                if (isCancelled()) {
                    break;
                }

                HostEntryRequest hostEntryRequest = new HostEntryRequest(sessionID, i);
                final HostNameEntry hostEntry = hostEntryRequest.buildEnvelope();
                final String hostName = hostEntry.getHostName();

                if (!StringUtils.isEmpty(hostName)) {
                    if (hostEntry.isActive()) {
                        final HostBean host = new HostBean();
                        host.ipAddress = hostEntry.getIpAddress();
                        host.macAddress = hostEntry.getMacAddress();
                        host.hostName = hostEntry.getHostName();
                        host.deviceType = hostEntry.getInterfaceType();

                        publishProgress(host);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("", "", e);
        } finally {
            Tr064Session.close(sessionID);
        }

        return null;
    }
}
