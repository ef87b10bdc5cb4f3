/*
 * Draws the live WiFi measurement chart from a WifiMeasureDiagramViewModel and turns its property
 * changes into chart updates, toasts and a sample naming dialog. The view model comes from the
 * retained field, saved state or the arguments; a new one in 10-second mode is made only when all
 * of them are empty. Between onStart and onStop the view model is registered, and a property
 * callback routes each change to the WifiChartController built in initLayout. A screen-off
 * receiver, kept while no measurement runs, stops the measure service and resumes measuring in the
 * view model.
 */
package de.zalriza.android.wlanapp.measurewifi.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.github.mikephil.charting.charts.CombinedChart;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.databinding.WifiMeasureDiagramFragmentBinding;
import de.zalriza.android.wlanapp.database.WlanDataAccess;
import de.zalriza.android.wlanapp.fragments.base.BaseFragment;
import de.zalriza.android.wlanapp.measurewifi.chart.WifiChartController;
import de.zalriza.android.wlanapp.measurewifi.models.MeasuringSample;
import de.zalriza.android.wlanapp.measurewifi.models.MeasuringSampleAggregate;
import de.zalriza.android.wlanapp.measurewifi.services.WifiMeasureService;
import de.zalriza.android.wlanapp.measurewifi.viewmodels.WifiMeasureDiagramViewModel;
import de.zalriza.fundamentals.tracking2.TrackingHelper;
import de.zalriza.fundamentals.util.StringUtils;
import de.zalriza.fundamentals.util.Toaster;

import java.util.List;

/**
 * Shows the live measurement chart and keeps its view model across configuration changes.
 */
public class MeasureDiagramFragment extends BaseFragment {

    /**
     * Built once in onCreate and attached to the view model only between onStart and onStop.
     */
    private Observable.OnPropertyChangedCallback listener;
    /**
     * Set on registration and cleared after a successful unregister; onStart and the
     * measuring-state callback register a new receiver only while this is null.
     */
    private BroadcastReceiver receiver;

    /**
     * Built in initLayout and dropped in onDestroyView, so it belongs to the current chart view;
     * onStart and the callback use it, so initLayout must have run first.
     */
    private WifiChartController chartRenderer;

    /**
     * Index and seconds of the current interval; the defaults 0 and 10 match the 10-second choice
     * in onOptionsItemSelected, and updateChart passes both to the controller.
     */
    private int intervalIndex = 0;
    private int intervalSeconds = 10;
    /**
     * Whether network changes are shaded on the chart; onStop reads it from the controller,
     * onSaveInstanceState saves it, and initLayout and onStart apply it again.
     */
    private boolean shadingState = false;

    private WifiMeasureDiagramViewModel viewModel;
    private WifiMeasureDiagramFragmentBinding binding;
    /**
     * The last handled menu item; because it starts at 0, the first real selection gets through,
     * and picking the same item again is ignored.
     */
    private int selectedItemId;

    // --------------------------------------------------------------------------------------------
    // FRAGMENT FACTORY
    // --------------------------------------------------------------------------------------------

    public static MeasureDiagramFragment newInstance(final WifiMeasureDiagramViewModel viewModel) {
        // The view model travels as a Parcelable under the same "viewmodel" key that
        // onSaveInstanceState writes, so onCreateView reads both sources the same way.
        MeasureDiagramFragment f = new MeasureDiagramFragment();
        Bundle b = new Bundle();
        b.putParcelable("viewmodel", viewModel);
        f.setArguments(b);
        return f;
    }

    // --------------------------------------------------------------------------------------------
    // FRAGMENT LIFECYCLE
    // --------------------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retained, so onCreateView reuses the existing view model instead of rebuilding it.
        setRetainInstance(true);

        // Without this, Android does not call onCreateOptionsMenu or onOptionsItemSelected for
        // this fragment.
        setHasOptionsMenu(true);

        //set listener that will be attached in onStart()
        listener = createListener();
    }

    @Override
    public int getFragmentLayoutResId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is inflated without a parent each time the view is created, and released
        // in onDestroyView.
        if (binding == null) {
            binding = DataBindingUtil.inflate(
                    LayoutInflater.from(getContext()),
                    R.layout.fragment_wifi_measure_diagram,
                    null,
                    false
            );
        }

        //restore viewmodel from configuration changes and recycling
        if (viewModel == null) {
            // Saved state is used only when the retained field is empty, as after the process was
            // recreated; otherwise the view model handed in by newInstance is used.
            if (savedInstanceState != null && savedInstanceState.containsKey("viewmodel")) {
                viewModel = savedInstanceState.getParcelable("viewmodel");
            } else if (getArguments() != null) {
                viewModel = getArguments().getParcelable("viewmodel");
            }
        }

        // Fallback when neither saved state nor arguments held a view model; it starts in
        // 10-second mode to match intervalIndex 0 and intervalSeconds 10.
        if (viewModel == null) {
            viewModel = new WifiMeasureDiagramViewModel();
            viewModel.setDiagramMode(WifiMeasureDiagramViewModel.DiagramMode.MODE_10_SEC);
        }

        // Only a binding without a view model is bound, so a model already set on it is not
        // replaced.
        if (binding.getViewModel() == null) {
            binding.setViewModel(viewModel);
        }

        return binding.getRoot();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves what onCreateView and initLayout read back when the fragment is rebuilt without
        // its retained fields.
        outState.putParcelable("viewmodel", viewModel);
        outState.putBoolean("shading_state", shadingState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void initLayout(View view, Bundle savedInstanceState) {
        // Uses binding and viewModel, which onCreateView must already have set.
        CombinedChart chart = binding.chart;

        if (savedInstanceState != null) {
            shadingState = savedInstanceState.getBoolean("shading_state", false);
        }

        // The controller is built from the application context for each new view, and the
        // shading state is applied again.
        if (chartRenderer == null) {
            chartRenderer = new WifiChartController(getContext().getApplicationContext(), chart);
            chartRenderer.initChart(0);

            // Redraws data the view model already holds, as after a rotation, so the new chart is
            // not empty until the next update; the right axis maximum is restored along with it.
            List<MeasuringSampleAggregate> aggregates = viewModel.getAggregates();
            if (aggregates != null && !aggregates.isEmpty()) {
                updateChart(viewModel.getAggregates(), viewModel.getSampleCount());
                chartRenderer.setRightAxisMaximum(viewModel.getMaxValue());
            }
        }

        chartRenderer.setNetworkChangesVisible(shadingState);
    }

    @Override
    public int getActionBarTitle() {
        return 0;
    }

    @Override
    public String getAnalyticsScreenName() {
        return null;
    }

    // --------------------------------------------------------------------------------------------
    // OPTIONS MENU
    // --------------------------------------------------------------------------------------------

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.wifi_measure, menu);
    }

    // --------------------------------------------------------------------------------------------
    // APP LIFECYCLE
    // --------------------------------------------------------------------------------------------

    @Override
    public void onStart() {
        super.onStart();
        // The view model is registered before the callback is added; onStop undoes both in reverse
        // order.
        viewModel.register();
        viewModel.addOnPropertyChangedCallback(listener);
        // Applies the shading state kept from onStop to the current chart.
        chartRenderer.setNetworkChangesVisible(shadingState);

        // A start registers a screen-off receiver unless one is still registered.
        if (receiver == null) {
            registerScreenOffReceiver();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The shading state is read while the controller still exists, so onStart or initLayout
        // can apply it to the next controller.
        shadingState = chartRenderer.isNetworkChangesVisible();
        viewModel.removeOnPropertyChangedCallback(listener);
        viewModel.unregister();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Drops the screen-off receiver; the next onStart registers a new one once the field is
        // null.
        unregisterReceiver();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Registered on the activity, so it goes with the view; onStart registers it again.
        unregisterReceiver();
        // Cleared so the next onCreateView inflates a new binding and initLayout builds a new
        // controller for the new chart.
        binding = null;
        chartRenderer = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
        // Because the instance is retained, onDestroy does not run on a configuration change, so
        // measuring stops only when the fragment really goes away.
        viewModel.stopMeasuring(getContext());
    }

    // --------------------------------------------------------------------------------------------
    // ACTION BAR EVENTS
    // --------------------------------------------------------------------------------------------

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        // Item id 0, or the item already selected, returns false without any work; for example,
        // choosing the 1-minute item twice calls setMeasureInterval only once.
        if (itemId == 0 || selectedItemId == itemId) {
            return false;
        }

        // Recorded before the switch, so an item handled by the default branch also becomes the
        // selection.
        selectedItemId = item.getItemId();

        switch (selectedItemId) {
            case R.id.action_measurement_interval_10sec:
                // Index 0 with 10 seconds; the 1-minute case uses index 1 with 60 seconds.
                setMeasureInterval(0, 10, WifiMeasureDiagramViewModel.DiagramMode.MODE_10_SEC);

                //analytics
                TrackingHelper.trackEvent("Messen", "Interval geändert", "10 Sekunden");
                return true;

            case R.id.action_measurement_interval_1min:
                setMeasureInterval(1, 60, WifiMeasureDiagramViewModel.DiagramMode.MODE_1_MIN);

                //analytics
                TrackingHelper.trackEvent("Messen", "Interval geändert", "1 Minute");
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // --------------------------------------------------------------------------------------------
    // PRIVATE METHODS
    // --------------------------------------------------------------------------------------------

    private BroadcastReceiver createReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // Acts only while the measure service runs. It stops the service, lets the view
                // model resume measuring, flushes pending bindings if the view still exists, then
                // unregisters itself so it reacts to one screen-off only.
                if (WifiMeasureService.isRunning()) {
                    Intent stopIntent = WifiMeasureService.createStopIntent(context);
                    getContext().stopService(stopIntent);
                    viewModel.resumeMeasuring();
                    // binding is null between onDestroyView and the next onCreateView.
                    if (binding != null) {
                        binding.executePendingBindings();
                    }

                    unregisterReceiver();
                }
            }
        };

    }

    private void registerScreenOffReceiver() {
        receiver = createReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        getContext().registerReceiver(receiver, filter);
    }

    private void unregisterReceiver() {
        // Android throws IllegalArgumentException for a receiver that is not registered. The
        // exception is swallowed so this method can be called from several lifecycle points and
        // from the receiver itself; in that case the field is left as it was.
        try {
            getContext().unregisterReceiver(receiver);
            receiver = null;
        } catch (IllegalArgumentException e) {

        }
    }

    private void setMeasureInterval(int intervalIndex, int intervalSeconds, WifiMeasureDiagramViewModel.DiagramMode diagramMode) {
        // The controller receives the previous index before the field is overwritten; updateChart
        // then draws with the new index and seconds.
        chartRenderer.setPendingState(this.intervalIndex, intervalIndex);
        this.intervalIndex = intervalIndex;
        this.intervalSeconds = intervalSeconds;
        viewModel.setDiagramMode(diagramMode);
    }

    private Observable.OnPropertyChangedCallback createListener() {
        return new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // property ids of the view model's bindable properties
                switch (propertyId) {
                    // Each case reads the view model's current value and forwards it; property ids
                    // not listed here are ignored.
                    case 53:
                        showToast(viewModel.getStatusText());
                        break;

                    case 20:
                        updateChart(viewModel.getAggregates(), viewModel.getSampleCount());
                        break;

                    case 49:
                        showSampleNameDialog(viewModel.getCurrentSample());
                        break;

                    case 51:
                        showNetworkChangeToast(viewModel.getDeviceTitle());
                        break;

                    case 43:
                        chartRenderer.setRightAxisMaximum(viewModel.getMaxValue());
                        break;

                    case 47:
                        // When measuring starts, the screen-off receiver is dropped and the chart
                        // shows the start hint, and the return skips the registration below; when
                        // measuring stops, a receiver is registered if none exists.
                        if (viewModel.isMeasuring()) {
                            unregisterReceiver();
                            chartRenderer.setNoDataMessage(getString(R.string.wifi_measure_diagram_start_measurement));
                            return;
                        }

                        if (receiver == null) {
                            registerScreenOffReceiver();
                        }
                        break;

                    case 46:
                        // The chart is cleared and given the loading message only while it is
                        // visible.
                        if (viewModel.isChartVisible()) {
                            chartRenderer.reset();
                            chartRenderer.setNoDataMessage(getString(R.string.wifi_measure_diagram_loading_data));
                        }
                        break;
                }
            }
        };
    }

    private void showToast(final String message) {
        Toaster.showShort(message);
    }

    private void showSampleNameDialog(final MeasuringSample sample) {
        // A null sample shows no dialog.
        if (sample != null) {
            AlertDialog.Builder builder = buildSampleNameDialog(sample);
            builder.show();
        }
    }

    private AlertDialog.Builder buildSampleNameDialog(final MeasuringSample sample) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.wifi_measure_dialog_title_name_sample);
        // Not cancelable, so the dialog closes only through its OK button.
        builder.setCancelable(false);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_input, null, false);
        final EditText input = (EditText) view.findViewById(R.id.dialog_input_edit_text);
        // The current name is shown as the hint, so leaving the field empty keeps that name.
        input.setHint(sample.getName());
        builder.setView(view);

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only non-empty input renames the sample and saves it; empty input leaves both
                // the name and the stored data untouched.
                if (!StringUtils.isEmpty(input.getText().toString())) {
                    sample.setName(input.getText().toString());
                    WlanDataAccess.save(sample);
                }
            }
        });

        return builder;
    }

    private void showNetworkChangeToast(final String deviceTitle) {
        Toaster.showShort(getString(R.string.wifi_measure_network_change_to, deviceTitle));
    }

    private void updateChart(final List<MeasuringSampleAggregate> aggregates, final int samples) {
        // A null or empty list leaves the chart as it is, for example keeping its no-data message.
        if (aggregates != null && !aggregates.isEmpty()) {
            chartRenderer.showAggregates(intervalIndex, intervalSeconds, aggregates, samples);
        }
    }
}
