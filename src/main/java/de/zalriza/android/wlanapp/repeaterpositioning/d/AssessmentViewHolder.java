/*
 * Keeps one assessment row's binding. bind sets the SubDeviceAssessment as view model, and
 * executePendingBindings applies it at once, so a recycled row shows the new assessment before it
 * is drawn.
 */
package de.zalriza.android.wlanapp.repeaterpositioning.d;

import android.support.v7.widget.RecyclerView;

import de.zalriza.android.wlanapp.databinding.RepeaterPositioningItemBinding;
import de.zalriza.android.wlanapp.repeaterpositioning.e.SubDeviceAssessment;

public class AssessmentViewHolder extends RecyclerView.ViewHolder {
    private RepeaterPositioningItemBinding binding;

    public AssessmentViewHolder(RepeaterPositioningItemBinding binding) {
        super(binding.getRoot());

        this.binding = binding;
    }

    public void bind(SubDeviceAssessment subDeviceAssessment) {
        binding.setViewModel(subDeviceAssessment);
        binding.executePendingBindings();
    }
}
