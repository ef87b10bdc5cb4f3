/*
 * Binds one AccessPointPresenter to a list row, setting the name text, icon, IP detail text and a
 * click handler on the whole row. setAccessPoint stores the presenter, sets bit 0x1 and requests a
 * rebind; executeBindings then reads the presenter and writes all four views. The presenter is not
 * observed, so changes inside it show only after setAccessPoint or invalidateAll runs again.
 */
package de.zalriza.android.wlanapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.zalriza.android.wlanapp.repeaterpositioning.e.AccessPointPresenter;
import de.zalriza.fundamentals.views.IconView;

public class RepeaterAccessPointItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public final TextView nameText;
    public final IconView iconView;
    private final RelativeLayout container;
    public final TextView detailText;
    private long mDirtyFlags = -1L;
    private AccessPointPresenter accessPoint;
    private AccessPointClickListener mAccessPointIpAddressClickAndroidViewViewOnClickListener;

    public RepeaterAccessPointItemBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observable slots: nothing is registered, so no property change from the presenter
        // reaches this binding.
        super(bindingComponent, root, 0);
        // Four slots, all found through layout tags, since no views are looked up by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.nameText = (TextView) bindings[3];
        this.nameText.setTag(null);
        this.iconView = (IconView) bindings[1];
        this.iconView.setTag(null);
        this.container = (RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.detailText = (TextView) bindings[2];
        this.detailText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x2 marks a full rebind; together with the presenter bit 0x1, mask 0x3 covers every
            // case.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 83 is accepted, and any other id returns false.
        if (variableId == 83) {
            setAccessPoint((AccessPointPresenter) variable);
            return true;
        }
        return false;
    }

    public void setAccessPoint(AccessPointPresenter AccessPoint) {
        this.accessPoint = AccessPoint;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(83);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no registered slots, this always returns false.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Bits are read and cleared under the lock, so a setAccessPoint call during the pass
            // leads to another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String accessPointIpAddress = null;
        String accessPointName = null;
        AccessPointClickListener accessPointIpAddressClickAndroidViewViewOnClickListener = null;
        int accessPointIconIconResourceId = 0;
        AccessPointPresenter accessPoint = this.accessPoint;

        if ((dirtyFlags & 0x3L) != 0) {
            // With a null presenter the texts become null, the icon id 0 and the row's click
            // handler is removed.
            if (accessPoint != null) {
                accessPointName = accessPoint.getName();
                accessPointIconIconResourceId = accessPoint.getIconResource();
                accessPointIpAddress = accessPoint.getIpAddressLabel(getRoot().getContext());
                // The row listener is created once, cached, and re-pointed at the current
                // presenter on every rebind.
                accessPointIpAddressClickAndroidViewViewOnClickListener = mAccessPointIpAddressClickAndroidViewViewOnClickListener;
                if (accessPointIpAddressClickAndroidViewViewOnClickListener == null) {
                    mAccessPointIpAddressClickAndroidViewViewOnClickListener = new AccessPointClickListener();
                }
                accessPointIpAddressClickAndroidViewViewOnClickListener = mAccessPointIpAddressClickAndroidViewViewOnClickListener.setAccessPoint(accessPoint);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.nameText, accessPointName);
            this.iconView.setIcon(accessPointIconIconResourceId);
            this.container.setOnClickListener(accessPointIpAddressClickAndroidViewViewOnClickListener);
            TextViewBindingAdapter.setText(this.detailText, accessPointIpAddress);
        }
    }


    /**
     * Refuses any root view whose tag does not name this list item layout.
     */
    public static RepeaterAccessPointItemBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/list_item_repeater_positioning_access_point_0".equals(view.getTag()))
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        return new RepeaterAccessPointItemBinding(bindingComponent, view);
    }

    /**
     * setAccessPoint returns null for a null presenter so the binding can clear the row's click
     * handler; onClick passes the tapped view to onIpAddressClick.
     */
    public static class AccessPointClickListener implements View.OnClickListener {
        private AccessPointPresenter accessPoint;

        public AccessPointClickListener setAccessPoint(AccessPointPresenter accessPoint) {
            this.accessPoint = accessPoint;
            return accessPoint == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.accessPoint.onIpAddressClick(view);
        }

    }
}
