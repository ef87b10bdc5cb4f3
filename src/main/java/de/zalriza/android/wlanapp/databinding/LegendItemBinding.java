/*
 * Binds a legend list item whose primary, secondary, band and channel containers are shown or
 * hidden from four boolean flags of a MeasureFlagsViewModel. Setting the model or a field id 0
 * notification sets one dirty bit and requests a rebind. executeBindings then reads all four flags
 * again together and turns each into VISIBLE or GONE. The title, frequency-known and
 * signal-strength containers are not changed by this binding.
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

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.measurewifi.viewmodels.MeasureFlagsViewModel;

public class LegendItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These two containers have only ids: mapped at indexes 5 and 6, they keep their tags and
        // receive no binding.
        sViewsWithIds.put( R.id.frequency_known_container, 5 );
        sViewsWithIds.put( R.id.signal_strength_container, 6 );
    }

    public final LinearLayout bandContainer;

    public final LinearLayout frequencyKnownContainer;

    public final LinearLayout channelContainer;

    public final LinearLayout secondaryContainer;

    public final LinearLayout primaryContainer;

    private final LinearLayout titleContainer;

    private MeasureFlagsViewModel mViewModel;

    /**
     * Dirty bits: 0x1 model replaced or field 0 changed, 0x2 full rebind. The constructor's
     * invalidateAll replaces the initial all-ones value with 0x2.
     */
    private long mDirtyFlags = -1L;

    public final LinearLayout signalStrengthContainer;

    // ============================================================================================
    public LegendItemBinding( DataBindingComponent bindingComponent, View root ) {
        // One observable slot, 0, for the view model.
        super( bindingComponent, root, 1 );
        // Seven views: 0 title container (the root), 1 secondary, 2 band, 3 channel, 4 primary, 5
        // frequency known, 6 signal strength.
        Object[] bindings = mapBindings( bindingComponent, root, 7, sIncludes, sViewsWithIds );
        this.bandContainer = (LinearLayout) bindings[2];
        this.bandContainer.setTag( null );
        this.frequencyKnownContainer = (LinearLayout) bindings[5];
        this.channelContainer = (LinearLayout) bindings[3];
        this.channelContainer.setTag( null );
        this.titleContainer = (LinearLayout) bindings[0];
        this.titleContainer.setTag( null );
        this.signalStrengthContainer = (LinearLayout) bindings[6];
        this.secondaryContainer = (LinearLayout) bindings[1];
        this.secondaryContainer.setTag( null );
        this.primaryContainer = (LinearLayout) bindings[4];
        this.primaryContainer.setTag( null );
        setRootTag( root );
        invalidateAll();
    }

    // ============================================================================================
    public void invalidateAll() {
        synchronized ( this ) {
            // Overwrites with the full-rebind bit alone, discarding any model bit.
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

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 83 is accepted; any other id returns false and changes nothing.
        if (variableId == 83) {
            setViewModel((MeasureFlagsViewModel) variable);
            return true;
        }
        return false;
    }

    // ============================================================================================
    public void setViewModel( MeasureFlagsViewModel viewModel ) {
        // Slot 0 now observes the new model, so its notifications reach onFieldChange case 0.
        updateRegistration( 0, viewModel );
        this.mViewModel = viewModel;
        synchronized ( this ) {
            this.mDirtyFlags |= 0x1;
        }
        notifyPropertyChanged( 83 );
        super.requestRebind();
    }

    // ============================================================================================
    @Override
    protected boolean onFieldChange( int localFieldId, Object object, int fieldId ) {
        switch ( localFieldId ) {
            case 0:
                return onChangeViewModel( (MeasureFlagsViewModel) object, fieldId );
        }
        return false;
    }

    // ============================================================================================
    private boolean onChangeViewModel( MeasureFlagsViewModel MeasureFlagsViewModel, int fieldId ) {
        // Only field id 0 marks the model dirty; any other id returns false and requests no
        // rebind.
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
        // Snapshot and clear under the lock, so bits set during the pass wait for the next one.
        synchronized ( this ) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        boolean viewModelHasFlag16 = false;
        int flag16PrimaryContainerAndroidVisibilityPrimaryContainerAndroidVisibilityViewVISIBLEViewGONE = 0;
        boolean viewModelHasFlag2 = false;
        int flag16ChannelContainerAndroidVisibilityChannelContainerAndroidVisibilityViewVISIBLEViewGONE = 0;
        boolean viewModelHasFlag8 = false;
        int flag16SecondaryContainerAndroidVisibilitySecondaryContainerAndroidVisibilityViewVISIBLEViewGONE = 0;
        int flag16BandContainerAndroidVisibilityBandContainerAndroidVisibilityViewVISIBLEViewGONE = 0;
        boolean viewModelHasFlag4 = false;
        MeasureFlagsViewModel viewModel = this.mViewModel;
        // Both bits lead to the same work: the four flags share one dirty bit, so they are always
        // recomputed together.
        if ( ( dirtyFlags & 0x3L ) != 0 ) {
            // A null model leaves every flag false, so all four containers end up GONE.
            if ( viewModel != null ) {
                viewModelHasFlag16 = viewModel.hasFlag16();
                viewModelHasFlag2 = viewModel.hasFlag2();
                viewModelHasFlag8 = viewModel.hasFlag8();
                viewModelHasFlag4 = viewModel.hasFlag4();
            }
            // Records in the local copy which branch each flag took: 0x80 or 0x40 for flag 16, 0x8
            // or 0x4 for flag 2, 0x20 or 0x10 for flag 8, 0x200 or 0x100 for flag 4.
            if ( ( dirtyFlags & 0x3L ) != 0 ) {
                if ( viewModelHasFlag16 ) {
                    dirtyFlags |= 0x80L;
                }
                else {
                    dirtyFlags |= 0x40L;
                }
            }
            if ( ( dirtyFlags & 0x3L ) != 0 ) {
                if ( viewModelHasFlag2 ) {
                    dirtyFlags |= 0x8L;
                }
                else {
                    dirtyFlags |= 0x4L;
                }
            }
            if ( ( dirtyFlags & 0x3L ) != 0 ) {
                if ( viewModelHasFlag8 ) {
                    dirtyFlags |= 0x20L;
                }
                else {
                    dirtyFlags |= 0x10L;
                }
            }
            if ( ( dirtyFlags & 0x3L ) != 0 ) {
                if ( viewModelHasFlag4 ) {
                    dirtyFlags |= 0x200L;
                }
                else {
                    dirtyFlags |= 0x100L;
                }
            }
            // The locals all start with flag16, but their values come from flags 16, 2, 4 and 8
            // for the primary, channel, secondary and band containers.
            flag16PrimaryContainerAndroidVisibilityPrimaryContainerAndroidVisibilityViewVISIBLEViewGONE = viewModelHasFlag16 ? View.VISIBLE : View.GONE;
            flag16ChannelContainerAndroidVisibilityChannelContainerAndroidVisibilityViewVISIBLEViewGONE = viewModelHasFlag2 ? View.VISIBLE : View.GONE;
            flag16SecondaryContainerAndroidVisibilitySecondaryContainerAndroidVisibilityViewVISIBLEViewGONE = viewModelHasFlag4 ? View.VISIBLE : View.GONE;
            flag16BandContainerAndroidVisibilityBandContainerAndroidVisibilityViewVISIBLEViewGONE = viewModelHasFlag8 ? View.VISIBLE : View.GONE;
        }
        // Example: flags 16 and 4 true, 2 and 8 false gives primary and secondary VISIBLE, channel
        // and band GONE.
        if ( ( dirtyFlags & 0x3L ) != 0 ) {
            this.bandContainer.setVisibility( flag16BandContainerAndroidVisibilityBandContainerAndroidVisibilityViewVISIBLEViewGONE );
            this.channelContainer.setVisibility( flag16ChannelContainerAndroidVisibilityChannelContainerAndroidVisibilityViewVISIBLEViewGONE );
            this.secondaryContainer.setVisibility( flag16SecondaryContainerAndroidVisibilitySecondaryContainerAndroidVisibilityViewVISIBLEViewGONE );
            this.primaryContainer.setVisibility( flag16PrimaryContainerAndroidVisibilityPrimaryContainerAndroidVisibilityViewVISIBLEViewGONE );
        }
    }

    // ============================================================================================
    public static LegendItemBinding inflate( LayoutInflater inflater, ViewGroup root, boolean attachToRoot ) {
        // Delegates with the default DataBindingComponent from DataBindingUtil.
        return inflate( inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent() );
    }

    // ============================================================================================
    public static LegendItemBinding inflate( LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent ) {
        // DataBindingUtil inflates list_item_legend and builds its binding; the cast expects that
        // layout to map to this class.
        return (LegendItemBinding) DataBindingUtil.inflate( inflater, R.layout.list_item_legend, root, attachToRoot, bindingComponent );
    }

    // ============================================================================================
    public static LegendItemBinding bind( View view, DataBindingComponent bindingComponent ) {
        // The root must carry the list_item_legend layout tag; any other tag, null included,
        // throws.
        if ( !"layout/list_item_legend_0".equals( view.getTag() ) ) {
            throw new RuntimeException( "view tag isn't correct on view:" + view.getTag() );
        }
        return new LegendItemBinding( bindingComponent, view );
    }
}
