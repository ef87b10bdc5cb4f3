/*
 * Binds a card list item whose content layout includes a network device layout, and passes one
 * MyWifiDeviceViewModel on to that included binding. Setting the model, or a field id 0
 * notification from it, sets a dirty bit and requests a rebind. executeBindings then hands the
 * model to the child binding and runs the child's pending work. Invalidation and pending checks
 * also reach into the child, so both bindings rebind in one cycle.
 */
package de.zalriza.android.wlanapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.mywifi.viewmodels.MyWifiDeviceViewModel;

public class AccessPointItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts( 3 );

    private static final SparseIntArray sViewsWithIds;

    static {
        // The view at index 1, the content layout, includes network_device_layout, whose binding
        // is placed at index 2 of the mapped array.
        sIncludes.setIncludes( 1, new String[] { "network_device_layout" }, new int[] { 2 }, new int[] { R.layout.network_device_layout } );
        sViewsWithIds = null;
    }

    public final NetworkDeviceBinding networkDeviceLayout;

    private final CardView cardView;

    private final LinearLayout contentLayout;

    private MyWifiDeviceViewModel mViewModel;

    /**
     * Dirty bits: 0x1 included layout changed, 0x2 model replaced or changed, 0x4 full rebind. The
     * constructor's invalidateAll replaces the initial all-ones value with 0x4.
     */
    private long mDirtyFlags = -1L;

    // ============================================================================================
    public AccessPointItemBinding( DataBindingComponent bindingComponent, View root ) {
        // Two observable slots: 0 for the included binding and 1 for the view model, matching the
        // cases in onFieldChange.
        super( bindingComponent, root, 2 );
        Object[] bindings = mapBindings( bindingComponent, root, 3, sIncludes, sViewsWithIds );
        this.networkDeviceLayout = (NetworkDeviceBinding) bindings[2];
        setContainedBinding( this.networkDeviceLayout );
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag( null );
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag( null );
        setRootTag( root );
        invalidateAll();
    }

    // ============================================================================================
    public void invalidateAll() {
        synchronized ( this ) {
            // 0x4 alone is enough because the only mask in executeBindings, 0x6, contains it.
            this.mDirtyFlags = 4;
        }
        // The child keeps its own dirty bits, so it is invalidated separately.
        this.networkDeviceLayout.invalidateAll();
        requestRebind();
    }

    // ============================================================================================
    @Override
    public boolean hasPendingBindings() {
        synchronized ( this ) {
            if ( this.mDirtyFlags != 0 ) {
                return true;
            }
        }
        // Pending work in the included layout counts even when this binding is clean.
        if ( this.networkDeviceLayout.hasPendingBindings() ) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 83 is accepted; any other id returns false and changes nothing.
        if (variableId == 83) {
            setViewModel((MyWifiDeviceViewModel) variable);
            return true;
        }
        return false;
    }

    // ============================================================================================
    public void setViewModel( MyWifiDeviceViewModel viewModel ) {
        // Slot 1 now observes the new model, so its notifications reach onFieldChange case 1.
        updateRegistration( 1, viewModel );
        this.mViewModel = viewModel;
        synchronized ( this ) {
            this.mDirtyFlags |= 0x2;
        }
        notifyPropertyChanged( 83 );
        super.requestRebind();
    }

    // ============================================================================================
    @Override
    protected boolean onFieldChange( int localFieldId, Object object, int fieldId ) {
        switch ( localFieldId ) {
            case 0:
                return onChangeNetworkDeviceLayout( (NetworkDeviceBinding) object, fieldId );
            case 1:
                return onChangeViewModel( (MyWifiDeviceViewModel) object, fieldId );
        }
        return false;
    }

    // ============================================================================================
    private boolean onChangeNetworkDeviceLayout( NetworkDeviceBinding NetworkDeviceBinding, int fieldId ) {
        if ( fieldId == 0 ) {
            synchronized ( this ) {
                this.mDirtyFlags |= 0x1;
            }
            return true;
        }
        return false;
    }

    // ============================================================================================
    private boolean onChangeViewModel( MyWifiDeviceViewModel MyWifiDeviceViewModel, int fieldId ) {
        // Only field id 0 sets 0x2; other ids return false and request no rebind.
        if ( fieldId == 0 ) {
            synchronized ( this ) {
                this.mDirtyFlags |= 0x2;
            }
            return true;
        }
        return false;
    }

    // ============================================================================================
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized ( this ) {
            // Snapshot and clear under the lock, so bits set during the pass wait for the next
            // one.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        MyWifiDeviceViewModel viewModel = this.mViewModel;
        // Example: a lone 0x1 gives 0x1 & 0x6 = 0, so the model is not passed again, yet the child
        // still runs its own work below.
        if ( ( dirtyFlags & 0x6L ) != 0 ) {
            this.networkDeviceLayout.setViewModel( viewModel );
        }
        executeBindingsOn( this.networkDeviceLayout );
    }

    // ============================================================================================
    public static AccessPointItemBinding bind( View view, DataBindingComponent bindingComponent ) {
        // The root must carry the list_item_access_point layout tag; any other tag, null included,
        // throws.
        if ( !"layout/list_item_access_point_0".equals( view.getTag() ) ) {
            throw new RuntimeException( "view tag isn't correct on view:" + view.getTag() );
        }
        return new AccessPointItemBinding( bindingComponent, view );
    }
}
