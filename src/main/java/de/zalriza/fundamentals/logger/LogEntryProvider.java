package de.zalriza.fundamentals.logger;

import android.os.Bundle;

import de.zalriza.fundamentals.AppResources;
import de.zalriza.fundamentals.adapters.LogAdapter;

import java.io.File;
import java.util.ArrayList;

/**
 * Provider for log entries to populate the viewmodel for the log view.
 */
public class LogEntryProvider {

    /**
     * Load the log entries into and adapter.
     *
     * @param args the arguments passed to the activity
     * @return an adapter with all the log entries
     */
    public LogAdapter loadLogs(final Bundle args) {
        File logFile = null;
        if (args != null) {
            // The key matches Logger.openLogViewer. The cast throws if a different type is stored
            // under it.
            Object obj = args.get("de.zalriza.fundamentals.EXTRA_FILE");
            logFile = (File) obj;
        }
        ArrayList<String> logTexts = new ArrayList<>();

        // A single file is read without the info header. The full trail from readAllLogs starts
        // with it.
        if (logFile != null) {
            logTexts.addAll(Logger.readLog(logFile));
        } else {
            logTexts.addAll(Logger.readAllLogs());
        }
        return new LogAdapter(logTexts);
    }

    /**
     * @return the title string ressourceId.
     */
    public int getTitleRes() {
        return AppResources.StringResources.actionbar_title_feedback;
    }

    /**
     * If the home button should show.
     *
     * @return true for that
     */
    public boolean showHomeAsUp() {
        return true;
    }

}
