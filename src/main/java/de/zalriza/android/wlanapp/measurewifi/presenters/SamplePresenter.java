/*
 * Holds a sample row of a report, registered under the SAMPLE item type. Each bind attaches a
 * WifiMeasureHeaderViewModel to the row's binding.
 */
package de.zalriza.android.wlanapp.measurewifi.presenters;

import de.zalriza.android.wlanapp.databinding.ListItemSampleBinding;
import de.zalriza.android.wlanapp.measurewifi.report.ReportFormatter;
import de.zalriza.android.wlanapp.measurewifi.viewmodels.WifiMeasureHeaderViewModel;
import de.zalriza.fundamentals.images.BaseViewHolder;

public class SamplePresenter extends BaseViewHolder<WifiMeasureHeaderViewModel> {

    private final ListItemSampleBinding binding;

    public SamplePresenter(ListItemSampleBinding binding){
        super(binding.getRoot(), ReportFormatter.ItemType.SAMPLE.ordinal());
        this.binding = binding;
    }

    @Override
    public void bind(WifiMeasureHeaderViewModel viewModel) {
        binding.setViewModel(viewModel);
        // Applies the binding at once so the row shows the new values before it is drawn.
        binding.executePendingBindings();
    }
}
