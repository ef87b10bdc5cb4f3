/*
 * Binds a list item that holds a CombinedChart inside a container and keeps a
 * CombinedChartViewModel reference. The class only tracks dirty bits: setViewModel stores the
 * model without observing it, and executeBindings clears the bits without writing to any view. The
 * chart, exposed through the public chart field, is not filled here.
 */
package de.zalriza.android.wlanapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.github.mikephil.charting.charts.CombinedChart;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.measurewifi.viewmodels.CombinedChartViewModel;

public class ChartItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The chart has an id and lands at index 1 of the mapped array; unlike the container's
        // tag, its tag is not cleared.
        sViewsWithIds.put( R.id.chart, 1 );
    }

    public final CombinedChart chart;

    public final LinearLayout container;

    private CombinedChartViewModel mViewModel;

    /**
     * Dirty bits: 0x1 model field 0 changed, 0x2 full rebind. invalidateAll in the constructor
     * replaces the initial all-ones value with 0x2.
     */
    private long mDirtyFlags = -1L;

    // ============================================================================================
    public ChartItemBinding( DataBindingComponent bindingComponent, View root ) {
        // One observable slot, 0, which onFieldChange routes to onChangeViewModel.
        super( bindingComponent, root, 1 );
        Object[] bindings = mapBindings( bindingComponent, root, 2, sIncludes, sViewsWithIds );
        this.chart = (CombinedChart) bindings[1];
        this.container = (LinearLayout) bindings[0];
        this.container.setTag( null );
        setRootTag( root );
        invalidateAll();
    }

    // ============================================================================================
    public void invalidateAll() {
        synchronized ( this ) {
            this.mDirtyFlags = 0x2;
        }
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
        return false;
    }

    // ============================================================================================
    public void setViewModel( CombinedChartViewModel viewModel ) {
        // Only stores the reference: it registers no observer, sets no dirty bit and requests no
        // rebind.
        this.mViewModel = viewModel;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 83 is accepted; a value of another type makes the cast throw
        // ClassCastException.
        if (variableId == 83) {
            setViewModel((CombinedChartViewModel) variable);
            return true;
        }
        return false;
    }

    // ============================================================================================
    @Override
    protected boolean onFieldChange( int localFieldId, Object object, int fieldId ) {
        switch ( localFieldId ) {
            case 0:
                return onChangeViewModel( (CombinedChartViewModel) object, fieldId );
        }
        return false;
    }

    // ============================================================================================
    private boolean onChangeViewModel( CombinedChartViewModel CombinedChartViewModel, int fieldId ) {
        // Field id 0 sets 0x1 and returns true; any other id returns false.
        if ( fieldId == 0 ) {
            synchronized ( this ) {
                this.mDirtyFlags |= 0x1;
            }
            return true;
        }
        return false;
    }

    // ============================================================================================
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Resets the bits under the lock; no view is written, so a pass just clears pending state
        // and hasPendingBindings then returns false.
        synchronized ( this ) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    // ============================================================================================
    public static ChartItemBinding inflate( LayoutInflater inflater, ViewGroup root, boolean attachToRoot ) {
        // Delegates with the default DataBindingComponent from DataBindingUtil.
        return inflate( inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent() );
    }

    // ============================================================================================
    public static ChartItemBinding inflate( LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent ) {
        // DataBindingUtil inflates list_item_chart and builds its binding; the cast expects that
        // layout to map to this class.
        return (ChartItemBinding) DataBindingUtil.inflate( inflater, R.layout.list_item_chart, root, attachToRoot, bindingComponent );
    }

    // ============================================================================================
    public static ChartItemBinding bind( View view, DataBindingComponent bindingComponent ) {
        // The root must carry the list_item_chart layout tag; any other tag, null included,
        // throws.
        if ( !"layout/list_item_chart_0".equals( view.getTag() ) ) {
            throw new RuntimeException( "view tag isn't correct on view:" + view.getTag() );
        }
        return new ChartItemBinding( bindingComponent, view );
    }
}
