/*
 * Keeps the footer row's binding. bind sets the HelpClickHandler as footer and applies it at once
 * with executePendingBindings, so the reused footer is wired before it is drawn.
 */
package de.zalriza.android.wlanapp.repeaterpositioning.d;

import android.support.v7.widget.RecyclerView;

import de.zalriza.android.wlanapp.databinding.RepeaterFooterBinding;
import de.zalriza.android.wlanapp.repeaterpositioning.e.HelpClickHandler;

public class SubDeviceViewHolder extends RecyclerView.ViewHolder {
    private RepeaterFooterBinding binding;

    public SubDeviceViewHolder(RepeaterFooterBinding binding) {
        super(binding.getRoot());

        this.binding = binding;
    }

    public void bind(HelpClickHandler helpClickHandler) {
        binding.setFooter(helpClickHandler);
        binding.executePendingBindings();
    }
}
