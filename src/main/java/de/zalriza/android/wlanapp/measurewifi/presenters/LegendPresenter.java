/*
 * Holds the legend row of a measurement report, registered under the LEGEND item type. Each bind
 * attaches a MeasureFlagsViewModel to the row's binding.
 */
package de.zalriza.android.wlanapp.measurewifi.presenters;

import de.zalriza.android.wlanapp.databinding.LegendItemBinding;
import de.zalriza.android.wlanapp.measurewifi.report.ReportFormatter;
import de.zalriza.android.wlanapp.measurewifi.viewmodels.MeasureFlagsViewModel;
import de.zalriza.fundamentals.images.BaseViewHolder;

public class LegendPresenter extends BaseViewHolder<MeasureFlagsViewModel> {
    private final LegendItemBinding binding;

    public LegendPresenter(LegendItemBinding binding) {
        super(binding.getRoot(), ReportFormatter.ItemType.LEGEND.ordinal());
        this.binding = binding;
    }

    @Override
    public void bind(MeasureFlagsViewModel viewModel) {
        binding.setViewModel(viewModel);
        // Applies the binding at once so the row shows the new values before it is drawn.
        binding.executePendingBindings();
    }
}
