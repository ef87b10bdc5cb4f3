package de.zalriza.fundamentals.logger;

import android.os.AsyncTask;

import java.io.File;

/**
 * A single asynchronous task to delete old log-files.
 */
public class LogPruneTask extends AsyncTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(final Void... params) {
        return pruneOldFiles(params);
    }

    protected Void pruneOldFiles(final Void... params) {
        // The listing is sorted oldest first, so deleting from the start leaves the last two. With
        // two or fewer files nothing is deleted.
        File[] files = Logger.listLogFiles();
        // keep the two newest files
        for (int i = 0; i < files.length - 2; i++) {
            // A failed delete is ignored.
            files[i].delete();
        }
        return null;
    }
}
