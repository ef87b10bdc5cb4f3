/*
 * Checks a login to a TR-064 box in the background in two steps. First, an anonymous session on
 * port 49000 asks the box for its security port. Then a session is opened on that port with the
 * config name and password, and a device-info request is sent. The result is 0 on success, 1 on a
 * failed login or a SOAP or TR-064 error, and 2 on an IOException. Each session opened is closed
 * before the method returns.
 */
package de.zalriza.android.wlanapp.boxfinder;

import android.os.AsyncTask;

import de.zalriza.android.tr064.Tr064Boxinfo;
import de.zalriza.android.tr064.util.Endpoints;
import de.zalriza.android.tr064.Tr064Session;
import de.zalriza.android.tr064.exceptions.SoapException;
import de.zalriza.android.tr064.exceptions.Tr064Exception;
import de.zalriza.android.tr064.deviceinfo.GetInfoRequest;
import de.zalriza.android.tr064.deviceinfo.GetSecurityPortRequest;
import de.zalriza.android.tr064.util.StringUtils;
import de.zalriza.fundamentals.logger.Logger;

import java.io.IOException;

class BoxLoginTask extends AsyncTask<Tr064Boxinfo, Integer, Integer> {
    private static final String TAG = BoxLoginTask.class.getName();

    /**
     * The three-argument constructor replaces an empty config name with "dslf-config". The
     * mode-only constructor uses empty strings for both the name and the password.
     */
    private final String configName;
    private final String password;
    private final int mode;

    BoxLoginTask(String configName, String password, int mode) {
        if (StringUtils.isEmpty(configName)) {
            // default user when none is given
            this.configName = "dslf-config";
        } else {
            this.configName = configName;
        }
        this.password = password;
        this.mode = mode;
    }

    BoxLoginTask(int mode) {
        this.configName = "";
        this.password = "";
        this.mode = mode;
    }

    @Override
    protected Integer doInBackground(Tr064Boxinfo... boxinfos) {
        return connectToBox(boxinfos);
    }

    /**
     * Returns 0 on success, 1 on failure and 2 on a connection error.
     */
    protected Integer connectToBox(Tr064Boxinfo... boxinfos) {
        int sessionHandle = 0;
        try {
            // Only the first box is used; an empty argument array throws
            // ArrayIndexOutOfBoundsException. An IOException from this step ends with 2.
            int securityPort = queryBoxInfo(boxinfos[0]);

            sessionHandle = Tr064Session.open(boxinfos[0].getUri().getHost(),
                    securityPort, Endpoints.port(49000), this.configName, this.password,
                    null, false, false, false, this.mode);

            // A handle of 0 means no session was opened, and the method falls through to return 1.
            // The device-info request's return value is ignored; success depends only on the
            // request completing without an exception.
            if (sessionHandle != 0) {
                new GetInfoRequest(sessionHandle).buildEnvelope();
                return 0;
            }
        } catch (SoapException e) {
            // SOAP and other TR-064 failures both give 1 and differ only in what is logged.
            Logger.logError(TAG, "Soap: " + e.getSoapErrorCode());
            return 1;
        } catch (Tr064Exception e) {
            Logger.logError(TAG, "Base: " + e.getMessage());
            return 1;
        } catch (IOException e) {
            Logger.logError(TAG, "IOException: " + e.getMessage());
            return 2;
        } finally {
            // Runs on every exit path, including the successful return 0, so the session is never
            // left open.
            if (sessionHandle != 0) {
                Tr064Session.close(sessionHandle);
            }
        }
        return 1;
    }

    private int queryBoxInfo(Tr064Boxinfo boxinfo) throws IOException {
        // The anonymous session only serves to look up the security port and is closed in finally
        // before the port is returned.
        int sessionHandle = Tr064Session.open(boxinfo.getUri().getHost(), Endpoints.port(49000), this.mode);
        try {
            GetSecurityPortRequest request = new GetSecurityPortRequest(sessionHandle);
            return request.buildEnvelope();
        } finally {
            if (sessionHandle != 0) {
                Tr064Session.close(sessionHandle);
            }
        }
    }
}
