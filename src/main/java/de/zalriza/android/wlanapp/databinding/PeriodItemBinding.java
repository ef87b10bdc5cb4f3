/*
 * Binds a measurement summary list item inside a LinearLayout root. A title, three groups of three
 * values, five info values, an optional value and two labeled extra values come from a
 * WifiMeasureSummaryViewModel. Setting the model or a field id 0 notification sets a single dirty
 * bit. executeBindings then calls every getter again and updates all 22 child views, so no
 * property is refreshed alone. Three booleans drive visibility: collapsed trades the detail rows
 * for one title row, while the optional and extra flags show or hide their own rows.
 */
package de.zalriza.android.wlanapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.measurewifi.viewmodels.WifiMeasureSummaryViewModel;
import de.zalriza.android.wlanapp.views.LabeledTextView;

public class PeriodItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Null: no view has only an id, so all 23 mapped views are bound and each has its tag cleared
     * in the constructor.
     */
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Fields are named by type and number only; the constructor shows each one's mapped index and
     * executeBindings the value it displays.
     */
    private final LinearLayout rootLayout;

    private final TextView textView1;

    private final LabeledTextView labeledTextView1;

    private final TextView textView2;

    private final LabeledTextView labeledTextView2;

    private final LabeledTextView labeledTextView3;

    private final LabeledTextView labeledTextView4;

    private final TextView textView3;

    private final LabeledTextView labeledTextView5;

    private final LabeledTextView labeledTextView6;

    private final LabeledTextView labeledTextView7;

    private final TextView textView4;

    private final LabeledTextView labeledTextView8;

    private final LabeledTextView labeledTextView9;

    private final LabeledTextView labeledTextView10;

    private final LabeledTextView labeledTextView11;

    private final LabeledTextView labeledTextView12;

    private final LabeledTextView labeledTextView13;

    private final LabeledTextView labeledTextView14;

    private final LabeledTextView labeledTextView15;

    private final LabeledTextView labeledTextView16;

    private final LabeledTextView labeledTextView17;

    private final LabeledTextView labeledTextView18;

    private WifiMeasureSummaryViewModel mViewModel;

    /**
     * Dirty bits: 0x1 model replaced or field 0 changed, 0x2 full rebind. The constructor's
     * invalidateAll replaces the initial all-ones value with 0x2.
     */
    private long mDirtyFlags = -1L;

    // ============================================================================================
    public PeriodItemBinding( DataBindingComponent bindingComponent, View root ) {
        // One observable slot, 0, for the view model.
        super( bindingComponent, root, 1 );
        // Index order differs from field order: 0 root, 1 textView1, 2 labeledTextView8, 3 to 9
        // labeledTextView12 to 18, 10 labeledTextView1, 11 textView2. The rest follow in
        // declaration order, skipping labeledTextView8, up to labeledTextView11 at 22.
        Object[] bindings = mapBindings( bindingComponent, root, 23, sIncludes, sViewsWithIds );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag( null );
        this.textView1 = (TextView) bindings[1];
        this.textView1.setTag( null );
        this.labeledTextView1 = (LabeledTextView) bindings[10];
        this.labeledTextView1.setTag( null );
        this.textView2 = (TextView) bindings[11];
        this.textView2.setTag( null );
        this.labeledTextView2 = (LabeledTextView) bindings[12];
        this.labeledTextView2.setTag( null );
        this.labeledTextView3 = (LabeledTextView) bindings[13];
        this.labeledTextView3.setTag( null );
        this.labeledTextView4 = (LabeledTextView) bindings[14];
        this.labeledTextView4.setTag( null );
        this.textView3 = (TextView) bindings[15];
        this.textView3.setTag( null );
        this.labeledTextView5 = (LabeledTextView) bindings[16];
        this.labeledTextView5.setTag( null );
        this.labeledTextView6 = (LabeledTextView) bindings[17];
        this.labeledTextView6.setTag( null );
        this.labeledTextView7 = (LabeledTextView) bindings[18];
        this.labeledTextView7.setTag( null );
        this.textView4 = (TextView) bindings[19];
        this.textView4.setTag( null );
        this.labeledTextView8 = (LabeledTextView) bindings[2];
        this.labeledTextView8.setTag( null );
        this.labeledTextView9 = (LabeledTextView) bindings[20];
        this.labeledTextView9.setTag( null );
        this.labeledTextView10 = (LabeledTextView) bindings[21];
        this.labeledTextView10.setTag( null );
        this.labeledTextView11 = (LabeledTextView) bindings[22];
        this.labeledTextView11.setTag( null );
        this.labeledTextView12 = (LabeledTextView) bindings[3];
        this.labeledTextView12.setTag( null );
        this.labeledTextView13 = (LabeledTextView) bindings[4];
        this.labeledTextView13.setTag( null );
        this.labeledTextView14 = (LabeledTextView) bindings[5];
        this.labeledTextView14.setTag( null );
        this.labeledTextView15 = (LabeledTextView) bindings[6];
        this.labeledTextView15.setTag( null );
        this.labeledTextView16 = (LabeledTextView) bindings[7];
        this.labeledTextView16.setTag( null );
        this.labeledTextView17 = (LabeledTextView) bindings[8];
        this.labeledTextView17.setTag( null );
        this.labeledTextView18 = (LabeledTextView) bindings[9];
        this.labeledTextView18.setTag( null );
        setRootTag( root );
        invalidateAll();
    }

    // ============================================================================================
    public void invalidateAll() {
        synchronized ( this ) {
            // Overwrites with the full-rebind bit alone.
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
            setViewModel((WifiMeasureSummaryViewModel) variable);
            return true;
        }
        return false;
    }

    // ============================================================================================
    public void setViewModel( WifiMeasureSummaryViewModel viewModel ) {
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
                return onChangeViewModel( (WifiMeasureSummaryViewModel) object, fieldId );
        }
        return false;
    }

    // ============================================================================================
    private boolean onChangeViewModel( WifiMeasureSummaryViewModel WifiMeasureSummaryViewModel, int fieldId ) {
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
        synchronized ( this ) {
            // Snapshot and clear under the lock, so bits set during the pass wait for the next
            // one.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // The reads and the writes below sit under the same 0x3 test, so the views only receive
        // values set in this pass, or the defaults a null model leaves.
        java.lang.String viewModelThirdGroupFirstValue = null;
        java.lang.String viewModelSecondGroupSecondValue = null;
        int extraVisibility = 0;
        java.lang.String viewModelFirstExtraLabel = null;
        int optionalVisibility = 0;
        int collapsedVisibility = 0;
        java.lang.String viewModelThirdInfo = null;
        java.lang.String viewModelTitle = null;
        java.lang.String viewModelFirstGroupThirdValue = null;
        java.lang.String viewModelFirstGroupFirstValue = null;
        java.lang.String viewModelFirstGroupSecondValue = null;
        java.lang.String viewModelSecondInfo = null;
        java.lang.String viewModelSecondExtraLabel = null;
        int detailVisibility = 0;
        java.lang.String viewModelFourthInfo = null;
        java.lang.String viewModelSecondGroupThirdValue = null;
        java.lang.String viewModelFirstInfo = null;
        java.lang.String viewModelSecondExtraValue = null;
        java.lang.String viewModelThirdGroupThirdValue = null;
        java.lang.String viewModelFifthInfo = null;
        java.lang.String viewModelSecondGroupFirstValue = null;
        java.lang.String viewModelFirstExtraValue = null;
        java.lang.String viewModelOptionalValue = null;
        java.lang.String viewModelThirdGroupSecondValue = null;
        boolean viewModelCollapsed = false;
        boolean viewModelHasOptionalValue = false;
        boolean viewModelHasExtraValues = false;
        WifiMeasureSummaryViewModel viewModel = this.mViewModel;
        // Either bit runs all 23 getters again, so every property is refreshed together; with a
        // null model the strings stay null and all three booleans false.
        if ( ( dirtyFlags & 0x3L ) != 0 ) {
            if ( viewModel != null ) {
                viewModelThirdGroupFirstValue = viewModel.getThirdGroupFirstValue();
                viewModelSecondGroupSecondValue = viewModel.getSecondGroupSecondValue();
                // The title and both extra labels are resolved with the root view's Context; the
                // other values need none.
                viewModelFirstExtraLabel = viewModel.getFirstExtraLabel( getRoot().getContext() );
                viewModelCollapsed = viewModel.isCollapsed();
                viewModelHasOptionalValue = viewModel.hasOptionalValue();
                viewModelThirdInfo = viewModel.getThirdInfo();
                viewModelTitle = viewModel.getTitle( getRoot().getContext() );
                viewModelFirstGroupThirdValue = viewModel.getFirstGroupThirdValue();
                viewModelFirstGroupFirstValue = viewModel.getFirstGroupFirstValue();
                viewModelFirstGroupSecondValue = viewModel.getFirstGroupSecondValue();
                viewModelSecondInfo = viewModel.getSecondInfo();
                viewModelSecondExtraLabel = viewModel.getSecondExtraLabel( getRoot().getContext() );
                viewModelHasExtraValues = viewModel.hasExtraValues();
                viewModelFourthInfo = viewModel.getFourthInfo();
                viewModelSecondGroupThirdValue = viewModel.getSecondGroupThirdValue();
                viewModelFirstInfo = viewModel.getFirstInfo();
                viewModelSecondExtraValue = viewModel.getSecondExtraValue();
                viewModelThirdGroupThirdValue = viewModel.getThirdGroupThirdValue();
                viewModelFifthInfo = viewModel.getFifthInfo();
                viewModelSecondGroupFirstValue = viewModel.getSecondGroupFirstValue();
                viewModelFirstExtraValue = viewModel.getFirstExtraValue();
                viewModelOptionalValue = viewModel.getOptionalValue();
                viewModelThirdGroupSecondValue = viewModel.getThirdGroupSecondValue();
            }
            if ( ( dirtyFlags & 0x3L ) != 0 ) {
                // Records in the local copy which branch each boolean took: 0x80 and 0x200 when
                // collapsed, else 0x40 and 0x100; 0x20 or 0x10 for the optional value; 0x8 or 0x4
                // for the extra values.
                if ( viewModelCollapsed ) {
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x200L;
                }
                else {
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x100L;
                }
            }
            if ( ( dirtyFlags & 0x3L ) != 0 ) {
                if ( viewModelHasOptionalValue ) {
                    dirtyFlags |= 0x20L;
                }
                else {
                    dirtyFlags |= 0x10L;
                }
            }
            if ( ( dirtyFlags & 0x3L ) != 0 ) {
                if ( viewModelHasExtraValues ) {
                    dirtyFlags |= 0x8L;
                }
                else {
                    dirtyFlags |= 0x4L;
                }
            }
            // collapsed: only the single title line is shown, the detail rows are hidden
            collapsedVisibility = viewModelCollapsed ? View.VISIBLE : View.GONE;
            // detailVisibility is always the opposite of collapsedVisibility, so exactly one of
            // the two title views is visible.
            detailVisibility = viewModelCollapsed ? View.GONE : View.VISIBLE;
            // The optional and extra rows are shown only when their flag is true, whatever
            // collapsed is.
            optionalVisibility = viewModelHasOptionalValue ? View.VISIBLE : View.GONE;
            // Example with a null model: collapsed is false, so the detail rows show with null
            // text, while the optional, collapsed-title and extra rows are GONE.
            extraVisibility = viewModelHasExtraValues ? View.VISIBLE : View.GONE;
        }
        // Example: collapsed true, optional false, extras true leaves the four TextViews and
        // labeledTextView1 to 12 GONE. The title shows in labeledTextView13, 17 and 18 appear with
        // their labels, and 14 to 16 still get their values.
        if ( ( dirtyFlags & 0x3L ) != 0 ) {
            // textView1 and labeledTextView13 both receive the title but opposite visibilities, so
            // it appears once in either state.
            TextViewBindingAdapter.setText( this.textView1, viewModelTitle );
            // detailVisibility goes to all four plain TextViews and to labeledTextView1 through
            // 11; textView2 to 4 receive only this visibility, no text.
            this.textView1.setVisibility( detailVisibility );
            this.labeledTextView1.setVisibility( detailVisibility );
            this.labeledTextView1.setValueText( viewModelFifthInfo );
            this.textView2.setVisibility( detailVisibility );
            this.labeledTextView2.setVisibility( detailVisibility );
            this.labeledTextView2.setValueText( viewModelFirstGroupFirstValue );
            this.labeledTextView3.setVisibility( detailVisibility );
            this.labeledTextView3.setValueText( viewModelFirstGroupSecondValue );
            this.labeledTextView4.setVisibility( detailVisibility );
            this.labeledTextView4.setValueText( viewModelFirstGroupThirdValue );
            this.textView3.setVisibility( detailVisibility );
            this.labeledTextView5.setVisibility( detailVisibility );
            this.labeledTextView5.setValueText( viewModelSecondGroupFirstValue );
            this.labeledTextView6.setVisibility( detailVisibility );
            this.labeledTextView6.setValueText( viewModelSecondGroupSecondValue );
            this.labeledTextView7.setVisibility( detailVisibility );
            this.labeledTextView7.setValueText( viewModelSecondGroupThirdValue );
            this.textView4.setVisibility( detailVisibility );
            this.labeledTextView8.setVisibility( detailVisibility );
            // labeledTextView8 shows the first info value and labeledTextView1 the fifth; the
            // three groups fill labeledTextView2 to 4, 5 to 7 and 9 to 11.
            this.labeledTextView8.setValueText( viewModelFirstInfo );
            this.labeledTextView9.setVisibility( detailVisibility );
            this.labeledTextView9.setValueText( viewModelThirdGroupFirstValue );
            this.labeledTextView10.setVisibility( detailVisibility );
            this.labeledTextView10.setValueText( viewModelThirdGroupSecondValue );
            this.labeledTextView11.setVisibility( detailVisibility );
            this.labeledTextView11.setValueText( viewModelThirdGroupThirdValue );
            // labeledTextView12 holds the optional value and follows hasOptionalValue only.
            this.labeledTextView12.setVisibility( optionalVisibility );
            this.labeledTextView12.setValueText( viewModelOptionalValue );
            // labeledTextView13 is the only view using collapsedVisibility.
            this.labeledTextView13.setVisibility( collapsedVisibility );
            this.labeledTextView13.setValueText( viewModelTitle );
            // labeledTextView14 to 16 receive no visibility call, so they keep their laid-out
            // visibility in both states.
            this.labeledTextView14.setValueText( viewModelSecondInfo );
            this.labeledTextView15.setValueText( viewModelThirdInfo );
            this.labeledTextView16.setValueText( viewModelFourthInfo );
            this.labeledTextView17.setVisibility( extraVisibility );
            // Both extra rows take their label text from the model as well as their value, and
            // share extraVisibility.
            this.labeledTextView17.setLabelText( viewModelFirstExtraLabel );
            this.labeledTextView17.setValueText( viewModelFirstExtraValue );
            this.labeledTextView18.setVisibility( extraVisibility );
            this.labeledTextView18.setLabelText( viewModelSecondExtraLabel );
            this.labeledTextView18.setValueText( viewModelSecondExtraValue );
        }
    }

    // ============================================================================================
    public static PeriodItemBinding inflate( LayoutInflater inflater, ViewGroup root, boolean attachToRoot ) {
        // Delegates with the default DataBindingComponent from DataBindingUtil.
        return inflate( inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent() );
    }

    // ============================================================================================
    public static PeriodItemBinding inflate( LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent ) {
        // DataBindingUtil inflates list_item_period and builds its binding; the cast expects that
        // layout to map to this class.
        return (PeriodItemBinding) DataBindingUtil.inflate( inflater, R.layout.list_item_period, root, attachToRoot, bindingComponent );
    }

    // ============================================================================================
    public static PeriodItemBinding bind( View view, DataBindingComponent bindingComponent ) {
        // The root must carry the list_item_period layout tag; any other tag, null included,
        // throws.
        if ( !"layout/list_item_period_0".equals( view.getTag() ) ) {
            throw new RuntimeException( "view tag isn't correct on view:" + view.getTag() );
        }
        return new PeriodItemBinding( bindingComponent, view );
    }
}
