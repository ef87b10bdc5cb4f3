package de.zalriza.fundamentals.logger;

import android.databinding.BaseObservable;

import de.zalriza.fundamentals.BindingIds;

/**
 * A single title suitable for a logbook entry.
 */
public class LogTitle extends BaseObservable {

    private String title;

    /**
     * @return the current title text
     */
    public String getTitle() {
        return title;
    }

    /**
     * Set a new title text and notify its changes.
     *
     * @param title a new title
     */
    public void setTitle(final String title) {
        this.title = title;
        // Notifies under the logListEntry id, so bindings that observe this id refresh.
        notifyPropertyChanged(BindingIds.logListEntry);
    }
}
