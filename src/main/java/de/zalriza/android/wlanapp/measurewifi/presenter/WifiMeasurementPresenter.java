/*
 * Row holder for one measurement list item. It binds a MeasureTimeViewModel into the item's data
 * binding, and when the row is tapped it shows a short toast with the formatted start time.
 */
package de.zalriza.android.wlanapp.measurewifi.presenter;

import android.view.View;
import android.widget.Toast;

import de.zalriza.android.wlanapp.databinding.ListItemWifiMeasurementBinding;
import de.zalriza.android.wlanapp.measurewifi.viewmodels.MeasureTimeViewModel;
import de.zalriza.fundamentals.images.BaseViewHolder;

/**
 * This Presenter sets a click listener in order to
 * respond to click events in the view.
 */
public class WifiMeasurementPresenter extends BaseViewHolder<MeasureTimeViewModel> {

    private MeasureTimeViewModel viewModel;
    private ListItemWifiMeasurementBinding binding;

    public WifiMeasurementPresenter(ListItemWifiMeasurementBinding binding, int viewType) {
        super(binding.getRoot(), viewType);

        this.binding = binding;
        // The listener reads the viewModel field at click time, so it shows the most recently
        // bound item. A tap before the first bind would find the field null.
        this.binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(v.getContext(), "Clicked " +
                        viewModel.getFormattedStart(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void bind(MeasureTimeViewModel viewModel) {
        this.viewModel = viewModel;
        binding.setViewModel(this.viewModel);
    }
}
