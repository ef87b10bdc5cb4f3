/*
 * Binds one device row: the presenter keeps the row's generated binding and pushes a
 * MyWifiDeviceViewModel into it whenever the adapter supplies one.
 */
package de.zalriza.android.wlanapp.mywifi.presenters;

import de.zalriza.android.wlanapp.databinding.AccessPointItemBinding;
import de.zalriza.android.wlanapp.mywifi.viewmodels.MyWifiDeviceViewModel;
import de.zalriza.fundamentals.images.BaseViewHolder;

public class MyWifiDevicePresenter extends BaseViewHolder<MyWifiDeviceViewModel> {

    private AccessPointItemBinding binding;

    private MyWifiDeviceViewModel viewModel;

    public MyWifiDevicePresenter(AccessPointItemBinding binding, int position) {
        super(binding.getRoot(), position);
        this.binding = binding;
    }

    /**
     * executePendingBindings applies the new model at once instead of on the next frame, so a
     * recycled row never briefly shows the previous device's values.
     */
    public void setViewModel(MyWifiDeviceViewModel viewModel) {
        this.viewModel = viewModel;
        binding.setViewModel(this.viewModel);
        binding.executePendingBindings();
    }
}
