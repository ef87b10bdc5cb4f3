/*
 * Keeps one access point row's generated binding. bind sets the presenter, and
 * executePendingBindings applies it at once rather than on the next frame, so a recycled row never
 * shows stale values.
 */
package de.zalriza.android.wlanapp.repeaterpositioning.d;

import android.support.v7.widget.RecyclerView;

import de.zalriza.android.wlanapp.databinding.RepeaterAccessPointItemBinding;
import de.zalriza.android.wlanapp.repeaterpositioning.e.AccessPointPresenter;

public class AccessPointViewHolder extends RecyclerView.ViewHolder {
    private RepeaterAccessPointItemBinding binding;

    public AccessPointViewHolder(RepeaterAccessPointItemBinding binding) {
        super(binding.getRoot());

        this.binding = binding;
    }

    public void bind(AccessPointPresenter presenter) {
        binding.setAccessPoint(presenter);
        binding.executePendingBindings();
    }
}
