/*
 * Binds a client device card: a title TextView and four LabeledTextViews are filled from five
 * string fields of a MyWifiInfoViewModel. Each recognized property notification sets its own dirty
 * bit. executeBindings then reads and writes only the fields whose own bit, the model bit or the
 * full-rebind bit is set. Replacing the model, a field id 0 notification or invalidateAll
 * refreshes all five.
 */
package de.zalriza.android.wlanapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.mywifi.viewmodels.MyWifiInfoViewModel;
import de.zalriza.android.wlanapp.views.LabeledTextView;

public class ClientDeviceItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The header container has only an id: it is mapped at index 6, keeps its tag and receives
        // no binding.
        sViewsWithIds.put( R.id.client_device_header, 6 );
    }

    public final CardView cardView;

    public final LabeledTextView labelOne;

    public final LinearLayout headerContainer;

    public final LabeledTextView labelTwo;

    public final LabeledTextView labelThree;

    public final TextView titleView;

    public final LabeledTextView labelFour;

    private MyWifiInfoViewModel mViewModel;

    /**
     * Dirty bits: 0x1 model replaced or field 0, 0x2 field 17, 0x4 field 2, 0x8 field 35, 0x10
     * field 42, 0x20 field 77, 0x40 full rebind.
     */
    private long mDirtyFlags = -1L;

    // ============================================================================================
    public ClientDeviceItemBinding( DataBindingComponent bindingComponent, View root ) {
        super( bindingComponent, root, 1 );
        // Seven mapped views: 0 card, 1 title, 2 labelFour, 3 labelTwo, 4 labelThree, 5 labelOne,
        // 6 header.
        Object[] bindings = mapBindings( bindingComponent, root, 7, sIncludes, sViewsWithIds );
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag( null );
        this.labelOne = (LabeledTextView) bindings[5];
        this.labelOne.setTag( null );
        this.headerContainer = (LinearLayout) bindings[6];
        this.labelTwo = (LabeledTextView) bindings[3];
        this.labelTwo.setTag( null );
        this.labelThree = (LabeledTextView) bindings[4];
        this.labelThree.setTag( null );
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag( null );
        this.labelFour = (LabeledTextView) bindings[2];
        this.labelFour.setTag( null );
        setRootTag( root );
        invalidateAll();
    }

    // ============================================================================================
    public void invalidateAll() {
        synchronized ( this ) {
            // 0x40 is part of every mask in executeBindings, so it alone refreshes all five views.
            this.mDirtyFlags = 0x40;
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
        // Only variable id 83 is accepted; any other id returns false.
        if (variableId == 83) {
            setViewModel((MyWifiInfoViewModel) variable);
            return true;
        }
        return false;
    }

    // ============================================================================================
    public void setViewModel( MyWifiInfoViewModel viewModel ) {
        // Slot 0 now observes the new model, so its notifications come back through onFieldChange
        // case 0.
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
                return onChangeViewModel( (MyWifiInfoViewModel) object, fieldId );
        }
        return false;
    }

    // ============================================================================================
    private boolean onChangeViewModel( MyWifiInfoViewModel MyWifiInfoViewModel, int fieldId ) {
        // Each recognized field id maps to one bit, so a single property change redraws one view;
        // other ids return false and request no rebind.
        if ( fieldId == 0 ) {
            synchronized ( this ) {
                this.mDirtyFlags |= 0x1;
            }
            return true;
        }
        else if ( fieldId == 17 ) {
            synchronized ( this ) {
                this.mDirtyFlags |= 0x2;
            }
            return true;
        }
        else if ( fieldId == 2 ) {
            synchronized ( this ) {
                this.mDirtyFlags |= 0x4;
            }
            return true;
        }
        else if ( fieldId == 35 ) {
            synchronized ( this ) {
                this.mDirtyFlags |= 0x8;
            }
            return true;
        }
        else if ( fieldId == 42 ) {
            synchronized ( this ) {
                this.mDirtyFlags |= 0x10;
            }
            return true;
        }
        else if ( fieldId == 77 ) {
            synchronized ( this ) {
                this.mDirtyFlags |= 0x20;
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
        java.lang.String viewModelSecondLine = null;
        java.lang.String viewModelSixthLine = null;
        java.lang.String viewModelFifthLine = null;
        java.lang.String viewModelFirstLine = null;
        java.lang.String viewModelThirdLine = null;
        MyWifiInfoViewModel viewModel = this.mViewModel;
        // 0x7f covers all seven bits; each inner mask is one property bit plus 0x1 and 0x40.
        if ( ( dirtyFlags & 0x7fL ) != 0 ) {
            if ( ( dirtyFlags & 0x45L ) != 0 ) {
                // With a null model the values stay null, so the selected views are cleared.
                if ( viewModel != null ) {
                    viewModelSecondLine = viewModel.secondLine;
                }
            }
            if ( ( dirtyFlags & 0x51L ) != 0 ) {
                if ( viewModel != null ) {
                    // fourthLine is read into viewModelSixthLine, which ends up in labelThree.
                    viewModelSixthLine = viewModel.fourthLine;
                }
            }
            if ( ( dirtyFlags & 0x61L ) != 0 ) {
                if ( viewModel != null ) {
                    viewModelFifthLine = viewModel.fifthLine;
                }
            }
            if ( ( dirtyFlags & 0x43L ) != 0 ) {
                if ( viewModel != null ) {
                    viewModelFirstLine = viewModel.firstLine;
                }
            }
            if ( ( dirtyFlags & 0x49L ) != 0 ) {
                if ( viewModel != null ) {
                    viewModelThirdLine = viewModel.thirdLine;
                }
            }
        }
        // Example: a field 35 notification leaves dirtyFlags at 0x8; 0x8 & 0x49 is non-zero, so
        // labelTwo gets thirdLine, while 0x8 & 0x43 is zero and the title keeps its text.
        if ( ( dirtyFlags & 0x61L ) != 0 ) {
            // labelOne shows fifthLine, labelTwo thirdLine, labelThree fourthLine, the title
            // firstLine and labelFour secondLine.
            this.labelOne.setValueText( viewModelFifthLine );
        }
        if ( ( dirtyFlags & 0x49L ) != 0 ) {
            this.labelTwo.setValueText( viewModelThirdLine );
        }
        if ( ( dirtyFlags & 0x51L ) != 0 ) {
            this.labelThree.setValueText( viewModelSixthLine );
        }
        if ( ( dirtyFlags & 0x43L ) != 0 ) {
            TextViewBindingAdapter.setText( this.titleView, viewModelFirstLine );
        }
        if ( ( dirtyFlags & 0x45L ) != 0 ) {
            this.labelFour.setValueText( viewModelSecondLine );
        }
    }

    // ============================================================================================
    public static ClientDeviceItemBinding bind( View view, DataBindingComponent bindingComponent ) {
        // The root must carry the list_item_client_device layout tag; any other tag, null
        // included, throws.
        if ( !"layout/list_item_client_device_0".equals( view.getTag() ) ) {
            throw new RuntimeException( "view tag isn't correct on view:" + view.getTag() );
        }
        return new ClientDeviceItemBinding( bindingComponent, view );
    }
}
