/*
 * Holds the header row's binding and passes chart calls through to its signal chart. Callers use
 * it to get the chart's bitmap URI and to save and restore the chart's state.
 */
package de.zalriza.android.wlanapp.mywifi.presenters;

import android.net.Uri;
import android.os.Parcelable;

import de.zalriza.android.wlanapp.databinding.ListItemMyWifiHeaderBinding;
import de.zalriza.android.wlanapp.mywifi.viewmodels.MyWifiHeaderViewModel;
import de.zalriza.android.wlanapp.views.chart.ChartView;
import de.zalriza.fundamentals.images.BaseViewHolder;

public class MyWifiHeaderPresenter extends BaseViewHolder<MyWifiHeaderViewModel> {

	private ListItemMyWifiHeaderBinding binding;

	public MyWifiHeaderPresenter(ListItemMyWifiHeaderBinding binding) {
		// The header is bound with a fixed position of 0, unlike the device and info rows, which
		// receive theirs from the caller.
		super(binding.getRoot(), 0);
		this.binding = binding;
	}

	public Uri getChartBitmapUri() {
		return binding.signalChart.getChartBitmapUri();
	}

	public ChartView.SavedState getSavedState() {
		return binding.signalChart.getSavedState();
	}

	/**
	 * Pass the object obtained from getSavedState, so the chart gets back the same state type it
	 * produced.
	 */
	public void restoreState(Parcelable savedState) {
		binding.signalChart.restoreState(savedState);
	}

}
