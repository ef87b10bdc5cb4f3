package de.zalriza.android.wlanapp.databinding;

import android.a.d_2;
import android.a.l;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.zalriza.android.wlanapp.basic.R;

public class ListItemNetworkDevicesHeaderBinding extends l {

    private static final l.b_2 sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final TextView displayDbmSpeed;
    private final LinearLayout rootLayout;
    private long dirtyFlags;

    public ListItemNetworkDevicesHeaderBinding(d_2 bindingComponent, View root) {
        super(bindingComponent, root, 0);
        dirtyFlags = -1L;
        Object[] bindings = a(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        displayDbmSpeed = (TextView) bindings[1];
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        a(root);
        markDirty();
    }

    public void markDirty() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        e();
    }

    @Override
    public boolean c() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    protected boolean a(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void b() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
    }

    public static ListItemNetworkDevicesHeaderBinding inflate(View root, d_2 bindingComponent) {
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
