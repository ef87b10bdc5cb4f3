/*
 * Holds the view references of the network-device list header: the root LinearLayout and the
 * displayDbmSpeed text. Slot 0 of the mapped bindings is the root, and slot 1 is the view with id
 * display_dbm_speed, matched through the static id map. No variables or observed fields are bound,
 * so setVariable refuses every id and executeBindings only clears the pending flag; the caller
 * sets the text.
 */
package de.zalriza.android.wlanapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.zalriza.android.wlanapp.basic.R;

public class ListItemNetworkDevicesHeaderBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final TextView displayDbmSpeed;
    private final LinearLayout rootLayout;
    private long dirtyFlags;

    public ListItemNetworkDevicesHeaderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        dirtyFlags = -1L;
        // 2 slots: the root plus the single id mapped in the static block.
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        displayDbmSpeed = (TextView) bindings[1];
        rootLayout = (LinearLayout) bindings[0];
        // The tag is cleared after mapping; setRootTag then stores this binding on the root.
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 keeps hasPendingBindings true until executeBindings resets it to 0.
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
        // The layout declares no variables, so every id returns false.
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
            // Nothing is bound, so resetting the snapshot is all this pass does.
            this.dirtyFlags = 0L;
        }
    }

    public static ListItemNetworkDevicesHeaderBinding inflate(View root, DataBindingComponent bindingComponent) {
        // Only a root tagged with this layout's marker is accepted; otherwise a RuntimeException
        // names the tag that was found.
        if (!"layout/list_item_network_devices_header_0".equals(root.getTag())) {
            throw new RuntimeException((new StringBuilder()).append("view tag isn't correct on view:").append(root.getTag()).toString());
        } else {
            return new ListItemNetworkDevicesHeaderBinding(bindingComponent, root);
        }
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.display_dbm_speed, 1);
    }
}
