/*
 * Binds the Wi-Fi screen variant that has a shadow view and two FrameLayout fragment containers.
 * All three views go to WifiMeasureBaseBinding, so callers can use either screen variant through
 * the base type. No variables or observed fields exist, so a rebind only clears the pending flag.
 */
package de.zalriza.android.wlanapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import de.zalriza.android.wlanapp.basic.R;

public class ShadowWifiFragmentsBinding extends WifiMeasureBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private final RelativeLayout rootLayout;
    private long dirtyFlags;

    public ShadowWifiFragmentsBinding(DataBindingComponent bindingComponent, View root) {
        // The views are mapped inside the this(...) argument list because the base constructor
        // takes them as parameters and must be the first call.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ShadowWifiFragmentsBinding(DataBindingComponent bindingComponent, View root, Object bindings[]) {
        // Slots: 0 is the root, 1 the shadow, 2 the info container and 3 the measure container,
        // matching the id map below.
        super(bindingComponent, root, 0, (View) bindings[1], (FrameLayout) bindings[2], (FrameLayout) bindings[3]);
        dirtyFlags = -1L;
        rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 keeps hasPendingBindings true until executeBindings resets it.
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.shadow, 1);
        sViewsWithIds.put(R.id.wifi_info_fragment, 2);
        sViewsWithIds.put(R.id.wifi_measure_fragment, 3);
    }
}
