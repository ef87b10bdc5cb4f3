/*
 * Holds a connection summary row of a report. Each bind attaches a ConnectionViewModel to the
 * row's binding.
 */
package de.zalriza.android.wlanapp.measurewifi.presenters;

import de.zalriza.android.wlanapp.databinding.ListItemSummaryBinding;
import de.zalriza.android.wlanapp.measurewifi.report.ReportFormatter;
import de.zalriza.android.wlanapp.measurewifi.viewmodels.ConnectionViewModel;
import de.zalriza.fundamentals.images.BaseViewHolder;

public class PeriodDetailPresenter extends BaseViewHolder<ConnectionViewModel> {
    private final ListItemSummaryBinding binding;

    public PeriodDetailPresenter(ListItemSummaryBinding binding) {
        // Uses the PERIOD item type ordinal, the same view type that PeriodPresenter reports.
        super(binding.getRoot(), ReportFormatter.ItemType.PERIOD.ordinal());
        this.binding = binding;
    }

    @Override
    public void bind(ConnectionViewModel viewModel) {
        binding.setViewModel(viewModel);
        // Applies the binding at once instead of on the next frame.
        binding.executePendingBindings();
    }
}
