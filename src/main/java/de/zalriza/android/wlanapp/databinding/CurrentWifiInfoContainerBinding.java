/*
 * Holds typed references to the views of the current Wi-Fi info layout. These are a signal
 * strength view, the SSID text, and a label container and a value container with six TextViews
 * each. The constructor has the data binding base class resolve 17 slots: slot 0 is the root and
 * slots 1 to 16 are the views whose ids are listed in the static map. Each slot is then cast to
 * its field. No variables or observable fields are bound, so setVariable refuses every id,
 * executeBindings only clears the dirty flags, and callers fill the views themselves.
 */
package de.zalriza.android.wlanapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.views.chart.WifiSignalStrengthView;

public class CurrentWifiInfoContainerBinding extends ViewDataBinding {

    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its index in the array that mapBindings returns; the static block at
     * the end of the class fills it.
     */
    private static final SparseIntArray sViewsWithIds;
    public final TextView channelLabel;
    public final TextView channelValue;
    public final TextView connectionLabel;
    public final TextView connectionValue;
    public final TextView deviceLabel;
    public final TextView deviceValue;
    public final TextView encryptionLabel;
    public final TextView encryptionValue;
    public final LinearLayout labelContainer;
    public final TextView macAddrLabel;
    public final TextView macAddrValue;
    public final TextView networkTypeLabel;
    public final TextView networkTypeValue;
    public final WifiSignalStrengthView strengthIcon;
    public final TextView ssid;
    public final LinearLayout valueContainer;
    private final RelativeLayout rootLayout;
    /**
     * Bit mask of pending rebind work, guarded by synchronized(this); 0 means nothing is pending.
     */
    private long dirtyFlags;

    public CurrentWifiInfoContainerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Set before invalidateAll runs, which then replaces it with 1.
        dirtyFlags = -1L;
        // 17 slots are the root at index 0 plus the 16 ids in sViewsWithIds. Index n here is the
        // value stored for a view id below, e.g. wifi_ssid → 2 → ssid.
        Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        channelLabel = (TextView) bindings[6];
        connectionLabel = (TextView) bindings[5];
        deviceLabel = (TextView) bindings[4];
        encryptionLabel = (TextView) bindings[7];
        labelContainer = (LinearLayout) bindings[3];
        macAddrLabel = (TextView) bindings[8];
        networkTypeLabel = (TextView) bindings[9];
        rootLayout = (RelativeLayout) bindings[0];
        // The root's tag is cleared once the views are mapped; setRootTag then stores this binding
        // on the root.
        rootLayout.setTag(null);
        valueContainer = (LinearLayout) bindings[10];
        ssid = (TextView) bindings[2];
        strengthIcon = (WifiSignalStrengthView) bindings[1];
        channelValue = (TextView) bindings[13];
        connectionValue = (TextView) bindings[12];
        deviceValue = (TextView) bindings[11];
        encryptionValue = (TextView) bindings[14];
        macAddrValue = (TextView) bindings[15];
        networkTypeValue = (TextView) bindings[16];
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind, which has nothing to push to the views
        // here.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // The single bit 1 keeps hasPendingBindings true until executeBindings resets it.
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
        // The layout declares no variables, so every id is refused with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super call passed 0 observed fields, so no change report is handled.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are read and reset under the lock, so a flag set at the same moment is
            // either seen now or kept for the next pass; no view is touched.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
    }

    public static CurrentWifiInfoContainerBinding inflate(View root, DataBindingComponent bindingComponent) {
        // Accepts only a root whose tag is this layout's marker string. Any other tag, including
        // null, throws, and the message names the tag that was found.
        if (!"layout/current_wifi_info_container_0".equals(root.getTag())) {
            throw new RuntimeException((new StringBuilder()).append("view tag isn't correct on view:").append(root.getTag()).toString());
        } else {
            return new CurrentWifiInfoContainerBinding(bindingComponent, root);
        }
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.wifi_info_strength_icon, 1);
        sViewsWithIds.put(R.id.wifi_ssid, 2);
        sViewsWithIds.put(R.id.wifi_info_label_container, 3);
        sViewsWithIds.put(R.id.wifi_info_device_label, 4);
        sViewsWithIds.put(R.id.wifi_info_connection_label, 5);
        sViewsWithIds.put(R.id.wifi_info_channel_label, 6);
        sViewsWithIds.put(R.id.wifi_info_encryption_label, 7);
        sViewsWithIds.put(R.id.wifi_info_mac_addr_label, 8);
        sViewsWithIds.put(R.id.wifi_info_network_type_label, 9);
        sViewsWithIds.put(R.id.wifi_info_value_container, 10);
        sViewsWithIds.put(R.id.wifi_info_device, 11);
        sViewsWithIds.put(R.id.wifi_info_connection, 12);
        sViewsWithIds.put(R.id.wifi_info_channel, 13);
        sViewsWithIds.put(R.id.wifi_info_encryption, 14);
        sViewsWithIds.put(R.id.wifi_info_mac_addr, 15);
        sViewsWithIds.put(R.id.wifi_info_network_type, 16);
    }
}
