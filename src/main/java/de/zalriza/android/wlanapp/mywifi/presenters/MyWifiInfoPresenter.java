/*
 * Binds one info row by handing a MyWifiInfoViewModel to its generated binding.
 */
package de.zalriza.android.wlanapp.mywifi.presenters;

import de.zalriza.android.wlanapp.databinding.ClientDeviceItemBinding;
import de.zalriza.android.wlanapp.mywifi.viewmodels.MyWifiInfoViewModel;
import de.zalriza.fundamentals.images.BaseViewHolder;

public class MyWifiInfoPresenter extends BaseViewHolder<MyWifiInfoViewModel> {

    private final ClientDeviceItemBinding binding;

    public MyWifiInfoPresenter(ClientDeviceItemBinding binding, int position) {
        super(binding.getRoot(), position);
        this.binding = binding;
    }

    /**
     * The model is not kept here; the binding alone holds it, and executePendingBindings refreshes
     * the row immediately.
     */
    public void setViewModel(MyWifiInfoViewModel viewModel) {
        binding.setViewModel(viewModel);
        binding.executePendingBindings();
    }
}
