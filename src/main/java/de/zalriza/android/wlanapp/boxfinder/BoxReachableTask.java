/*
 * Checks whether a box answers TR-064 requests. It opens a session on port 49000 with the given
 * flags and sends an anonymous-login request. The task's result is whatever that request returns,
 * or false after an IOException; the session is closed in finally.
 */
package de.zalriza.android.wlanapp.boxfinder;

import android.os.AsyncTask;

import de.zalriza.android.tr064.Tr064Boxinfo;
import de.zalriza.android.tr064.util.Endpoints;
import de.zalriza.android.tr064.Tr064Session;
import de.zalriza.android.tr064.lanconfig.AnonymousLoginRequest;
import de.zalriza.fundamentals.logger.Logger;

import java.io.IOException;

class BoxReachableTask extends AsyncTask<Tr064Boxinfo, Boolean, Boolean> {
    private static final String TAG = BoxReachableTask.class.getName();

    private final int flags;

    @Override
    protected Boolean doInBackground(Tr064Boxinfo... boxinfos) {
        return checkReachable(boxinfos);
    }

    BoxReachableTask(int flags) {
        this.flags = flags;
    }

    protected Boolean checkReachable(Tr064Boxinfo... boxinfos) {
        int sessionHandle = 0;
        try
        {
            // Only the first box is checked, and an empty argument array throws.
            sessionHandle = Tr064Session.open(boxinfos[0].getUri().getHost(), Endpoints.port(49000), this.flags);
            AnonymousLoginRequest anonymousLoginRequest = new AnonymousLoginRequest(sessionHandle);
            // The session is closed in finally after this value is computed and before it reaches
            // the caller.
            return anonymousLoginRequest.buildEnvelope();
        }
        catch (IOException e) {
            Logger.logError(TAG, e.getMessage(), e);
        }
        finally {
            if (sessionHandle != 0) {
                Tr064Session.close(sessionHandle);
            }
        }
        // Reached only after an IOException; any other exception propagates out of the task.
        return false;
    }
}
