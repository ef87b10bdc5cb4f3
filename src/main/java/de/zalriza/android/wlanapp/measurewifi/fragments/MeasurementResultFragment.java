/*
 * Shows the report for one stored measurement, whose id comes from the fragment arguments, and
 * shares it as mail text plus file attachments. onCreateView builds a new view model for that id
 * each time the view is made; onResume attaches the property callback and loads, and onPause
 * detaches it. The share menu item asks the view model to build share data from the report list's
 * chart. When the view model reports that data, the callback writes the chart PNG and report HTML
 * through WlanUtils and opens a chooser. Otto-annotated methods forward text events and refresh
 * requests to the view model.
 */
package de.zalriza.android.wlanapp.measurewifi.fragments;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.crashlytics.android.answers.CustomEvent;
import com.squareup.otto.Subscribe;

import de.zalriza.android.wlanapp.WlanApplication;
import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.databinding.WifiMeasureResultFragmentBinding;
import de.zalriza.android.wlanapp.fragments.base.BaseFragment;
import de.zalriza.android.wlanapp.measurewifi.adapter.MeasurementAdapter;
import de.zalriza.android.wlanapp.measurewifi.events.EventMarker;
import de.zalriza.android.wlanapp.measurewifi.events.TextHolder;
import de.zalriza.android.wlanapp.measurewifi.models.measurement.AggregateImage;
import de.zalriza.android.wlanapp.measurewifi.report.ReportFormatter;
import de.zalriza.android.wlanapp.measurewifi.viewmodels.WifiMeasureResultFragmentViewModel;
import de.zalriza.android.wlanapp.utils.PendingUris;
import de.zalriza.android.wlanapp.utils.WlanUtils;
import de.zalriza.fundamentals.tracking2.TrackingHelper;
import de.zalriza.fundamentals.logger.Logger;
import de.zalriza.fundamentals.util.Toaster;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class MeasurementResultFragment extends BaseFragment implements MenuItem.OnMenuItemClickListener {

    /**
     * Created in onCreate and attached to the view model only between onResume and onPause.
     */
    private Observable.OnPropertyChangedCallback listener;
    private WifiMeasureResultFragmentViewModel viewModel;
    /**
     * The report list; its adapter must be a MeasurementAdapter, because the share action casts to
     * that type.
     */
    private RecyclerView reportView;

    // --------------------------------------------------------------------------------------------
    // FRAGMENT FACTORY
    // --------------------------------------------------------------------------------------------

    public static MeasurementResultFragment newInstance(final long measurementId) {
        MeasurementResultFragment f = new MeasurementResultFragment();
        Bundle b = new Bundle();
        b.putLong("measurement_id", measurementId);
        f.setArguments(b);
        return f;
    }

    // --------------------------------------------------------------------------------------------
    // FRAGMENT LIFECYCLE
    // --------------------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listener = createListener();
    }

    @Override
    public int getFragmentLayoutResId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed so that Android calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
        final WifiMeasureResultFragmentBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.fragment_wifi_measure_result, null, false);
        long measurementId = getArguments().getLong("measurement_id");
        // A new view model is made for each view from the id stored by newInstance; this is the
        // instance onResume loads and the menu and callback use.
        viewModel = new WifiMeasureResultFragmentViewModel(measurementId, getString(R.string.wifi_measure_diagram_loading_data));
        binding.setViewModel(viewModel);

        reportView = (RecyclerView) binding.getRoot().findViewById(R.id.display_report);

        return binding.getRoot();
    }

    @Override
    public void initLayout(View view, Bundle savedInstanceState) {

    }

    @Override
    public String getAnalyticsScreenName() {
        return null;
    }

    @Override
    public int getActionBarTitle() {
        return 0;
    }

    // --------------------------------------------------------------------------------------------
    // OPTIONS MENU
    // --------------------------------------------------------------------------------------------

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.wifi_measure_display, menu);
        // Only the share item gets this fragment as click listener; other items take the normal
        // menu path.
        bindMenuItem(menu, R.id.share_measurement);
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void bindMenuItem(final Menu menu, final int itemId) {
        menu.findItem(itemId).setOnMenuItemClickListener(this);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        //abort when report data is not initialized
        if (TextUtils.isEmpty(viewModel.getSubtitle())) { return true; }

        switch (item.getItemId()) {
            case R.id.share_measurement:
                final MeasurementAdapter adapter = (MeasurementAdapter) reportView.getAdapter();
                // This only asks for the share data; the intent is built later in
                // shareMeasurement, which the callback calls when the view model reports the share
                // data.
                viewModel.generateShareableChartData2(getContext(), adapter.getChart(), adapter.getLegendCount());

                return true;
        }

        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.addOnPropertyChangedCallback(listener);
        // Loads on every resume, after the callback is attached, so the loaded-state change is
        // seen.
        viewModel.loadMeasurement(100);
    }

    @Override
    public void onPause() {
        super.onPause();
        viewModel.removeOnPropertyChangedCallback(listener);
    }

    // --------------------------------------------------------------------------------------------
    // PRIVATE METHODS
    // --------------------------------------------------------------------------------------------

    private Observable.OnPropertyChangedCallback createListener() {
        return new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // property ids of the view model's bindable properties
                switch (propertyId) {
                    case 45:
                        // A load that ended without data shows the error and leaves the screen.
                        if (!viewModel.isLoaded()) {
                            showNoAggregationError();
                        }
                        break;

                    case 70:
                        shareMeasurement(viewModel.getShareData());
                        break;
                }
            }
        };
    }

    @Subscribe
    public void onUserActionEvent(final TextHolder event) {
        // Passes the event's text to the view model's state.
        viewModel.updateState(event.getText());
    }

    private void showNoAggregationError() {
        String message = getString(R.string.measure_wifi_no_aggregation_available);
        Toaster.showLong(message);

        //analytics
        WlanApplication.logEvent(new CustomEvent("Messung für Messbericht nicht vorhanden"));

        Logger.logDebug("Toast", message);

        // getActivity is null once the fragment is detached, and then there is nothing to pop.
        if (getActivity() != null) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    private void shareMeasurement(AggregateImage aggregateImage) {
        final Context context = getContext();
        // The same aggregate yields two bodies: the call with false becomes the mail text, and the
        // call with true is saved as the HTML attachment.
        Intent sendIntent = buildShareIntent(
                context,
                ReportFormatter.buildEmailBody(context, aggregateImage.getAggregate(), false),
                ReportFormatter.buildEmailBody(context, aggregateImage.getAggregate(), true),
                aggregateImage.getImage()
        );

        //analytics
        TrackingHelper.trackEvent("Teilen", "Messbericht");

        //show chooser
        startActivity(Intent.createChooser(sendIntent, getString(R.string.feedback_mail_chooser)));
        // Pending URIs are cleared right after the chooser starts; buildShareIntent also clears
        // them first, so each share begins with an empty list.
        PendingUris.getInstance().clearUris();
    }

    private Intent buildShareIntent(Context context, String reportText, final String chartHtml, Bitmap chartImage) {
        // Cleared first so that the chart image added next sits at index 0.
        PendingUris.getInstance().clearUris();

        if (chartImage != null) {
            PendingUris.getInstance().addUri(saveChartImage(context, chartImage));
        }

        ArrayList<Parcelable> attachments = new ArrayList<Parcelable>();
        // Attachment 0 is taken from the pending URIs, which hold the chart image only when one exists.
        if (chartImage != null) {
            attachments.add(PendingUris.getInstance().getUris().get(0));
        }
        // Example: with a chart bitmap the intent carries two streams, the image and then the
        // HTML; without one, it carries only the HTML.
        attachments.add(saveReportHtml(context, chartHtml));

        String subject = getString(R.string.app_name) + " - " + getString(R.string.menu_item_wifi_measure);

        // ACTION_SEND_MULTIPLE with EXTRA_STREAM as a list sends several files at once, and the
        // read-URI flag lets the receiving app open them.
        return new Intent(Intent.ACTION_SEND_MULTIPLE)
                .setType("text/plain")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_EMAIL, "")
                .putExtra(Intent.EXTRA_TEXT, reportText)
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments);
    }

    private Uri saveChartImage(Context context, final Bitmap chartImage) {
        return WlanUtils.getFileUri(context, chartImage, "measurement_chart.png", new WlanUtils.FileContentWriter<Bitmap>() {
            @Override
            public void write(Context context, Bitmap chartImage, FileOutputStream os) throws IOException {
                // PNG is lossless, so Android ignores the quality value 90.
                chartImage.compress(Bitmap.CompressFormat.PNG, 90, os);
            }
        });
    }

    private Uri saveReportHtml(Context context, final String chartHtml) {
        return WlanUtils.getFileUri(context, chartHtml, "measurement_report.html", new WlanUtils.FileContentWriter<String>() {
            @Override
            public void write(Context context, String fileContent, FileOutputStream os) throws IOException {
                // The bytes use the platform default charset.
                os.write(fileContent.getBytes());
            }
        });
    }

    @Subscribe
    public void onRemovedMyOwnMeasurementEvent(EventMarker event) {
        // Reloads the view model whenever an EventMarker is posted.
        viewModel.refresh();
    }
}
