/*
 * Asks a box for its security port: a TR-064 session is opened to the host, a
 * GetSecurityPortRequest is run and its int result is returned.
 */
package de.zalriza.android.wlanapp.utils;

import de.zalriza.android.tr064.Tr064Boxinfo;
import de.zalriza.android.tr064.Tr064Session;
import de.zalriza.android.tr064.deviceinfo.GetSecurityPortRequest;
import de.zalriza.android.tr064.util.Endpoints;

import java.io.IOException;

public class BoxVersionUtils {

    public static int getSecurityPortFor(Tr064Boxinfo boxInfo) throws IOException {
        return getSecurityPortByHost(boxInfo.getUri().getHost());
    }

    public static int getSecurityPortByHost(String host) throws IOException {
        int session = Tr064Session.open(host, 0, Endpoints.port(49000), "", "", null, false, false, false);
        try {
            GetSecurityPortRequest req = new GetSecurityPortRequest(session);
            return req.buildEnvelope();
        } finally {
            Tr064Session.close(session);
        }
    }
}
