package de.zalriza.fundamentals.feedback;

import android.databinding.BaseObservable;

/**
 * What the feedback bindings read and write: the feedback text, whether the log goes with it, and
 * the "show log" click.
 */
public abstract class BaseViewModel extends BaseObservable {

    public abstract boolean getSendLogSwitch();

    public abstract void setSendLogSwitch(boolean enabled);

    public abstract String getFeedbackString();

    public abstract void setFeedbackString(String value);

    public abstract void onClickShowLog();
}
