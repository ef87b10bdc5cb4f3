/*
 * Shows a text report about the current Wi-Fi connection and lets the user share it. onCreate
 * starts a JasonBoxInfoLoader; once it delivers the box info, the callback runs a WifiReportTask
 * on the thread pool. The task's onPostExecute hides the progress bar, slides in the share button
 * and shows the report. Sharing sends the report text together with the URIs held in the
 * PendingUris singleton, which onDestroy clears along with the loader's listener.
 */
package de.zalriza.android.wlanapp.activities;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.TextView;

import de.zalriza.android.tr064.JasonBoxinfo;
import de.zalriza.android.wlanapp.arp.WifiReportTask;
import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.listeners.BoxInfoListener;
import de.zalriza.android.wlanapp.utils.PendingUris;
import de.zalriza.android.wlanapp.utils.WlanUtils;
import de.zalriza.android.wlanapp.wifi.JasonBoxInfoLoader;
import de.zalriza.fundamentals.tracking2.TrackingHelper;
import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

/**
 * Activity showing the connection details.
 */
public class ConnectionDetailsActivity extends BaseActivity {

    private JasonBoxInfoLoader connectionLoader;

    private TextView detailsText;
    private FloatingActionButton shareButton;
    private SmoothProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.connection_details_activity);
        progressBar = (SmoothProgressBar) findViewById(R.id.connection_details_progress);
        setupToolbar();
        actionBar.setTitle(R.string.actionbar_title_connection_details);

        detailsText = (TextView) findViewById(R.id.connection_details_text_view);

        shareButton = (FloatingActionButton) findViewById(R.id.floating_action_share);
        // updateKeepScreenOn returns the share click listener; it does not touch the screen-on
        // state.
        shareButton.setOnClickListener(updateKeepScreenOn());

        final WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        connectionLoader = new JasonBoxInfoLoader(wifiManager, createBoxInfoCallback());
        connectionLoader.downloadBoxInfo();
        TrackingHelper.trackScreen("Verbinden");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PendingUris.getInstance().clearUris();
        // Detaches the callback from the loader before dropping the reference.
        connectionLoader.setListener(null);
        connectionLoader = null;
    }

    private View.OnClickListener updateKeepScreenOn() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent starts as ACTION_SEND but is switched to ACTION_SEND_MULTIPLE below,
                // so EXTRA_STREAM carries the list of URIs from PendingUris.
                final Intent createEmail = new Intent(Intent.ACTION_SEND);
                createEmail.putExtra(Intent.EXTRA_TEXT, detailsText.getText().toString());
                createEmail.putExtra(Intent.EXTRA_SUBJECT,
                        getString(R.string.app_name) + " - " + getString(R.string.menu_item_connection_details));
                // Lets the chosen receiving app read the attached content URIs.
                createEmail.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                createEmail.setAction(Intent.ACTION_SEND_MULTIPLE);
                createEmail.putExtra(Intent.EXTRA_STREAM, PendingUris.getInstance().getUris());
                createEmail.setType("text/rtf");
                startActivity(Intent.createChooser(createEmail, getString(R.string.feedback_mail_chooser)));
                TrackingHelper.trackEvent("Teilen", "Verbindungsdetails");
            }
        };
    }

    /**
     * Starts the report task once the box info is loaded.
     */
    private BoxInfoListener createBoxInfoCallback() {
        return new BoxInfoListener() {
            @Override
            public void onBoxInfoLoaded(final JasonBoxinfo result) {
                // A new report task is created for each box info result and runs on the thread
                // pool instead of the UI thread.
                final WifiReportTask task = createDetailsTask(result);
                WlanUtils.executeOnThreadPool(task, new Void[0]);
            }
        };
    }

    private WifiReportTask createDetailsTask(JasonBoxinfo result) {
        return new WifiReportTask(this, result) {
            @Override
            protected void onPostExecute(String result) {
                showReport(result);
            }

            protected void showReport(String reportText) {
                progressBar.setVisibility(View.GONE);
                shareButton.setVisibility(View.VISIBLE);
                // Moves the button below its resting place by its bottom coordinate plus 50 px, so
                // animating to 0 slides it up into view.
                shareButton.setTranslationY(shareButton.getBottom() + 50);
                shareButton.animate().translationY(0);
                detailsText.setText(reportText);
            }
        };
    }

}
