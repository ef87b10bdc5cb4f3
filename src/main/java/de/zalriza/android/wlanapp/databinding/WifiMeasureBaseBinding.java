/*
 * Shared base type for both Wi-Fi screen bindings. It exposes the shadow view and the two fragment
 * containers as final fields that subclasses set once through the constructor.
 */
package de.zalriza.android.wlanapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.FrameLayout;

public abstract class WifiMeasureBaseBinding extends ViewDataBinding {

    /**
     * Null when WifiFragmentsBinding constructs the binding.
     */
    public final View shadowView;
    public final FrameLayout wifiInfoFragment;
    public final FrameLayout wifiMeasureFragment;

    protected WifiMeasureBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                     View shadowView, FrameLayout wifiInfoFragment, FrameLayout wifiMeasureFragment) {
        super(bindingComponent, root, localFieldCount);
        this.shadowView = shadowView;
        this.wifiInfoFragment = wifiInfoFragment;
        this.wifiMeasureFragment = wifiMeasureFragment;
    }
}
