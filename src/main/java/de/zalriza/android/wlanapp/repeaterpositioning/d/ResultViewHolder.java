/*
 * Keeps the header row's binding. bind sets an IndexedLabel as view model and applies it at once
 * with executePendingBindings, so a reused header never shows the previous label.
 */
package de.zalriza.android.wlanapp.repeaterpositioning.d;

import android.support.v7.widget.RecyclerView;

import de.zalriza.android.wlanapp.databinding.RepeaterPositioningHeaderBinding;
import de.zalriza.android.wlanapp.repeaterpositioning.e.IndexedLabel;

public class ResultViewHolder extends RecyclerView.ViewHolder {
    private RepeaterPositioningHeaderBinding binding;

    public ResultViewHolder(RepeaterPositioningHeaderBinding binding) {
        super(binding.getRoot());

        this.binding = binding;
    }

    public void bind(IndexedLabel label) {
        binding.setViewModel(label);
        binding.executePendingBindings();
    }
}
