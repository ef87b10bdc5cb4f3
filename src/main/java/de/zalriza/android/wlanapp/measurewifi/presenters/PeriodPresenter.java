/*
 * Holds a period row of a report. Each bind attaches a WifiMeasureSummaryViewModel to the row's
 * binding.
 */
package de.zalriza.android.wlanapp.measurewifi.presenters;

import de.zalriza.android.wlanapp.databinding.PeriodItemBinding;
import de.zalriza.android.wlanapp.measurewifi.report.ReportFormatter;
import de.zalriza.android.wlanapp.measurewifi.viewmodels.WifiMeasureSummaryViewModel;
import de.zalriza.fundamentals.images.BaseViewHolder;

public class PeriodPresenter extends BaseViewHolder<WifiMeasureSummaryViewModel> {

    private final PeriodItemBinding binding;

    public PeriodPresenter(PeriodItemBinding binding) {
        // Uses the PERIOD item type ordinal, the same view type that PeriodDetailPresenter
        // reports.
        super(binding.getRoot(), ReportFormatter.ItemType.PERIOD.ordinal());
        this.binding = binding;
    }

    @Override
    public void bind(WifiMeasureSummaryViewModel viewModel) {
        binding.setViewModel(viewModel);
        // Applies the binding at once instead of on the next frame.
        binding.executePendingBindings();
    }
}
