package de.zalriza.fundamentals.feedback;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import de.zalriza.fundamentals.R;
import de.zalriza.fundamentals.databinding.FeedbackBinding;
import de.zalriza.fundamentals.logger.Logger;
import de.zalriza.fundamentals.util.SystemUtils;

import java.io.IOException;

/**
 * Feedback form (feedback_activity): the user writes a text and chooses whether the log goes with
 * it; "send" hands an e-mail to the feedback address to a mail app. Subclasses add the device and
 * extra info. The send action calls {@link #refreshDialog()}, so a subclass can wait for its data
 * before it calls {@link #continueFeedback()}.
 */
public abstract class FeedbackActivity extends AppCompatActivity {

    private static final String TAG = FeedbackActivity.class.getSimpleName();
    private static final int MENU_SEND = 1;

    private FeedbackActivityViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new FeedbackActivityViewModel(this);
        FeedbackBinding binding = DataBindingUtil.setContentView(this, R.layout.feedback_activity);
        binding.setViewModel(viewModel);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_SEND, Menu.NONE, R.string.feedback_send)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_SEND) {
            refreshDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called by the send action. Subclasses that wait for data override it and call
     * {@link #continueFeedback()} when the data is there.
     */
    protected void refreshDialog() {
        continueFeedback();
    }

    /**
     * Hands the feedback mail to a mail app: the text, the app and device info, the subclass's
     * device and extra info, and the exported log when the switch is on.
     */
    protected void continueFeedback() {
        StringBuilder info = new StringBuilder();
        appendInfo(info, SystemUtils.getAppVersionName(this), SystemUtils.getDeviceName(),
                "Android " + Build.VERSION.RELEASE);
        String body = viewModel.getFeedbackString() + "\n\n" + info + join(getDeviceInfo(), getExtraInfo());

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.feedback_email)});
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject));
        intent.putExtra(Intent.EXTRA_TEXT, body);
        if (viewModel.getSendLogSwitch()) {
            try {
                Logger.awaitWritten();
                Uri logUri = Logger.getLogUri();
                if (logUri != null) {
                    intent.putExtra(Intent.EXTRA_STREAM, logUri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            } catch (IOException e) {
                Logger.logError(TAG, "log export failed", e);
            }
        }
        try {
            startActivity(Intent.createChooser(intent, getString(R.string.feedback_mail_chooser)));
            finish();
        } catch (ActivityNotFoundException e) {
            Logger.logError(TAG, "no mail app", e);
        }
    }

    private static String join(String deviceInfo, String extraInfo) {
        return (deviceInfo != null ? deviceInfo + "\n" : "") + (extraInfo != null ? extraInfo + "\n" : "");
    }

    /**
     * Appends each value and a line break after it.
     */
    protected void appendInfo(StringBuilder builder, String... values) {
        for (String value : values) {
            builder.append(value).append('\n');
        }
    }

    protected abstract String getExtraInfo();

    protected abstract String getDeviceInfo();
}
