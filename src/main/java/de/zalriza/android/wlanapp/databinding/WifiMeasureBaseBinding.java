package de.zalriza.android.wlanapp.databinding;

import android.a.d_2;
import android.a.l;
import android.view.View;
import android.widget.FrameLayout;

public abstract class WifiMeasureBaseBinding extends l {

    public final View shadowView;
    public final FrameLayout wifiInfoFragment;
    public final FrameLayout wifiMeasureFragment;

    protected WifiMeasureBaseBinding(d_2 bindingComponent, View root, int localFieldCount,
                                     View shadowView, FrameLayout wifiInfoFragment, FrameLayout wifiMeasureFragment) {
        super(bindingComponent, root, localFieldCount);
        this.shadowView = shadowView;
        this.wifiInfoFragment = wifiInfoFragment;
        this.wifiMeasureFragment = wifiMeasureFragment;
    }
}
