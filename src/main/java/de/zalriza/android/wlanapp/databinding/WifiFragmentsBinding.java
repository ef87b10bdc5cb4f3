package de.zalriza.android.wlanapp.databinding;

import android.a.d_2;
import android.a.l;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import de.zalriza.android.wlanapp.basic.R;

public class WifiFragmentsBinding extends WifiMeasureBaseBinding {

    private static final l.b_2 sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private final RelativeLayout rootLayout;
    private long dirtyFlags;

    public WifiFragmentsBinding(d_2 bindingComponent, View root) {
        this(bindingComponent, root, a(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private WifiFragmentsBinding(d_2 bindingComponent, View root, Object bindings[]) {
        super(bindingComponent, root, 0, null, (FrameLayout) bindings[1], (FrameLayout) bindings[2]);
        dirtyFlags = -1L;
        rootLayout = (RelativeLayout) bindings[0];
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

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.wifi_info_fragment, 1);
        sViewsWithIds.put(R.id.wifi_measure_fragment, 2);
    }
}
