package de.zalriza.fundamentals.timeline.filter;

import android.databinding.BaseObservable;

/**
 * The row above the entries of one day.
 */
public class TimelineDateItem extends BaseObservable {
    private final String dateText;

    /**
     * @param dateText shown as HTML
     */
    public TimelineDateItem(String dateText) {
        this.dateText = dateText;
    }

    public String getDateText() {
        return this.dateText;
    }
}
