/*
 * Binds a Measurement to the summary and share screen. Two getters return its name and SSID. The
 * duration string joins the start date and the elapsed time. A click posts the measurement id on
 * the event bus.
 */
package de.zalriza.android.wlanapp.measurewifi.viewmodels;

import android.content.Context;
import android.databinding.BaseObservable;
import android.text.format.DateUtils;
import android.view.View;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.events.LongValueEvent;
import de.zalriza.android.wlanapp.measurewifi.models.Measurement;
import de.zalriza.fundamentals.util.BusProvider;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * View model for the measurement summary/share status screen
 */
public class MeasureTimeViewModel extends BaseObservable {

    /**
     * One static formatter is shared by all instances. It gives day.month.year.
     */
    private static SimpleDateFormat FORMAT_DATE = new SimpleDateFormat("dd.MM.yyyy");
    private Measurement summary;

    /**
     * Constructor
     * @param summary the measurement summary
     */
    public MeasureTimeViewModel(Measurement summary) {
        this.summary = summary;
    }

    public String getFormattedStart() {
        // Returns the measurement name, not a formatted start time.
        return summary.getName();
    }

    public String getFormattedEnd() {
        return summary.getSsid();
    }

    public String getFormattedDuration(Context context) {

        StringBuilder title = new StringBuilder();
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(summary.getStartTimestamp());
        title.append(FORMAT_DATE.format(date.getTime())).append(" - ");
        // Converts milliseconds to whole seconds and drops any fraction.
        long duration = (summary.getEndTimestamp() - summary.getStartTimestamp()) / 1000;
        String extra;
        // At least 3600 seconds picks the hours text, and at least 86400 picks the days text,
        // which is checked first.
        Boolean showHrs = (duration / 3600 >= 1);
        Boolean showDay = (duration / 86400 >= 1);

        if(showDay){
            int days = (int) duration / 86400;
            // Example: 90000 seconds gives 1 day plus formatElapsedTime(3600), which is "1:00:00".
            extra = context.getResources().getQuantityString(R.plurals.wifi_measure_duration_days, days, String.valueOf(days), DateUtils.formatElapsedTime(duration % 86400));
        }else if(showHrs){
            // Example: 5400 seconds is formatted as "1:30:00".
            extra = context.getString(R.string.wifi_measure_duration_hours, DateUtils.formatElapsedTime(duration));
        }else{
            // Under an hour, formatElapsedTime gives minutes and seconds, for example "05:00" for
            // 300 seconds.
            extra = context.getString(R.string.wifi_measure_duration_minutes, DateUtils.formatElapsedTime(duration));
        }

        return title.append(extra).toString();
    }

    /**
     * Posts an event with the measurement id when the share button is clicked.
     * @param view the share button
     */
    public void onItemClick(View view) {
        // Subscribers on the shared bus receive the measurement id and handle the share.
        BusProvider.getBus().post(new LongValueEvent(summary.getId()));
    }
}
