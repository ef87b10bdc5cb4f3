/*
 * Lists measurements with one data-bound row each, inflated from list_item_wifi_measurement and
 * wrapped in a WifiMeasurementPresenter. The constructor keeps the given list by reference, and a
 * null list counts as zero items.
 */
package de.zalriza.android.wlanapp.measurewifi.adapter;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.databinding.ListItemWifiMeasurementBinding;
import de.zalriza.android.wlanapp.measurewifi.presenter.WifiMeasurementPresenter;
import de.zalriza.android.wlanapp.measurewifi.models.Measurement;
import de.zalriza.android.wlanapp.measurewifi.viewmodels.MeasureTimeViewModel;

import java.util.List;

public class WifiMeasurementAdapter extends RecyclerView.Adapter<WifiMeasurementPresenter> {

	private List<Measurement> measurements;

	public WifiMeasurementAdapter(List<Measurement> measurements) {
		this.measurements = measurements;
	}

	@Override
	public WifiMeasurementPresenter onCreateViewHolder(ViewGroup parent, int viewType) {

		ListItemWifiMeasurementBinding measurementBinding = (ListItemWifiMeasurementBinding) DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.list_item_wifi_measurement, parent, false);

		// getItemViewType is not overridden, so the viewType passed on is the adapter's default
		// type for every row.
		return new WifiMeasurementPresenter(measurementBinding, viewType);
	}

	@Override
	public void onBindViewHolder(WifiMeasurementPresenter holder, int position) {
		// A new time view model is created for the measurement on each bind.
		MeasureTimeViewModel timeViewModel = new MeasureTimeViewModel(measurements.get(position));
		holder.bind(timeViewModel);
	}

	@Override
	public int getItemCount() {
		return measurements != null ? measurements.size() : 0;
	}
}
