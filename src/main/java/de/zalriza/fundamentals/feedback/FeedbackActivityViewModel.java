package de.zalriza.fundamentals.feedback;

import android.content.Context;

import de.zalriza.fundamentals.BindingIds;
import de.zalriza.fundamentals.logger.ErrorLogger;
import de.zalriza.fundamentals.logger.Logger;

import java.io.IOException;

/**
 * View model of the feedback form (feedback_activity): the text the user writes and whether the
 * log is attached, which it is unless the user switches it off.
 */
public class FeedbackActivityViewModel extends BaseViewModel {

    private final Context context;
    private String feedbackString = "";
    private boolean sendLogSwitch = true;

    public FeedbackActivityViewModel(Context context) {
        this.context = context;
    }

    @Override
    public boolean getSendLogSwitch() {
        return sendLogSwitch;
    }

    @Override
    public void setSendLogSwitch(boolean enabled) {
        sendLogSwitch = enabled;
        notifyPropertyChanged(BindingIds.sendLogSwitch);
    }

    @Override
    public String getFeedbackString() {
        return feedbackString;
    }

    @Override
    public void setFeedbackString(String value) {
        feedbackString = value;
        notifyPropertyChanged(BindingIds.feedbackString);
    }

    /**
     * Exports the log into the protocol file, the one that is attached, and shows it.
     */
    @Override
    public void onClickShowLog() {
        try {
            Logger.awaitWritten();
            Logger.getInstance(context).exportLog();
        } catch (IOException e) {
            ErrorLogger.logError("FeedbackActivityViewModel", e);
        }
        Logger.openLogViewer(context, Logger.getProtocolFile());
    }
}
