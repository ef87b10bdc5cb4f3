/*
 * Fetches box information for one TR-064 device off the main thread and broadcasts it on the
 * shared event bus. doInBackground hands the first BoxInfoParams to loadBoxInfo, and onPostExecute
 * passes the result to publishBoxInfo. That result is null when loading failed, so BoxinfoEvent
 * subscribers must accept a null payload.
 */
package de.zalriza.android.wlanapp.repeaterpositioning.tasks;

import android.os.AsyncTask;

import de.zalriza.android.tr064.Tr064Boxinfo;
import de.zalriza.android.tr064.Tr064Capabilities;
import de.zalriza.android.tr064.exceptions.Tr064ClientException;
import de.zalriza.android.wlanapp.repeaterpositioning.events.BoxinfoEvent;
import de.zalriza.fundamentals.util.BusProvider;
import de.zalriza.fundamentals.logger.Logger;

import java.net.URI;
import java.net.URISyntaxException;

public class LoadBoxInfoTask extends AsyncTask<LoadBoxInfoTask.BoxInfoParams, Void, Tr064Boxinfo> {

    @Override
    protected Tr064Boxinfo doInBackground(BoxInfoParams... params) {
        return loadBoxInfo(params);
    }

    @Override
    protected void onPostExecute(Tr064Boxinfo tr064Boxinfo) {
        publishBoxInfo(tr064Boxinfo);
    }

    /**
     * Only params[0] is read. The two listed exception types are logged and leave boxInfo null, so
     * the method then returns null.
     */
    protected Tr064Boxinfo loadBoxInfo(BoxInfoParams... params) {
        Tr064Boxinfo boxInfo = null;
        try {
            boxInfo = Tr064Boxinfo.create(params[0].url, 5000, params[0].credentials);
        } catch (final URISyntaxException e) {
            Logger.logError("LoadBoxInfoTask", "Can't load Tr064BoxInfo!", e);
        } catch (final Tr064ClientException e) {
            Logger.logError("LoadBoxInfoTask", "Failed to load Tr064BoxInfo. Did the network change?", e);
        }
        return boxInfo;
    }

    protected void publishBoxInfo(Tr064Boxinfo result) {
        BoxinfoEvent event = new BoxinfoEvent(result);
        BusProvider.getBus().post(event);
    }

    /**
     * Carries the target URI and the Tr064Capabilities that loadBoxInfo passes to
     * Tr064Boxinfo.create. The enclosing task reads the fields directly.
     */
    public static class BoxInfoParams {
        private URI url;
        private Tr064Capabilities credentials;

        public BoxInfoParams(URI url, Tr064Capabilities credentials) {
            this.url = url;
            this.credentials = credentials;
        }
    }
}
