package de.zalriza.fundamentals.logger;

import android.databinding.BaseObservable;
import android.os.Bundle;

import de.zalriza.fundamentals.BindingIds;
import de.zalriza.fundamentals.adapters.LogAdapter;

/**
 * Viewmodel backing the loglist view activity.
 */
public class LogViewModel extends BaseObservable {

    private LogEntryProvider provider;
    private LogAdapter logs;

    /**
     * @return the adapter for this viewmodel
     */
    public LogAdapter getLogs() {
        return logs;
    }

    /**
     * Sets the adapter and notifies its changes.
     *
     * @param logs the logs
     */
    public void setLogs(final LogAdapter logs) {
        this.logs = logs;
        // This notification makes LogActivity scroll to the last item.
        notifyPropertyChanged(BindingIds.adapter);
    }

    /**
     * @return the string res id to set on the toolbar
     */
    public int getTitleRes() {
        // Requires setProvider to have been called first.
        return provider.getTitleRes();
    }

    /**
     * @return if the home button shall be displayed on the toolbar
     */
    public boolean isHomeAsUp() {
        return provider.showHomeAsUp();
    }

    /**
     * Load the logs using providers
     *
     * @param args Arguments
     */
    public void loadFrom(final Bundle args) {
        setLogs(provider.loadLogs(args));
    }

    /**
     * Returns the last position of the list.
     * @return last position
     */
    public int lastPosition() {
        // Gives -1 for an empty list. Requires loadFrom to have run, since logs is null before
        // that.
        return getLogs().getItemCount() - 1;
    }

    /**
     * Sets the log entry provider.
     *
     * @param provider a log entry provider
     */
    public void setProvider(final LogEntryProvider provider) {
        this.provider = provider;
    }
}
