/*
 * Binds a summary list item, made of one text view and twelve labelled rows, to a
 * ConnectionViewModel. The model is observed only as a whole. setViewModel or a whole-object
 * change sets bit 0x1, and invalidateAll sets 0x2. Either bit makes executeBindings read every
 * getter and both context-based formatters, then write all thirteen views, so any refresh rewrites
 * every row. Dirty flags are read and changed under a lock on the binding itself. The view updates
 * themselves happen in the scheduled executeBindings pass.
 */
package de.zalriza.android.wlanapp.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.zalriza.android.wlanapp.measurewifi.viewmodels.ConnectionViewModel;

public class ListItemSummaryBinding extends android.databinding.ViewDataBinding {
    
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.LinearLayout rootLayout;
    /**
     * Each labelled row gets its text through setValueText. Their binding indexes are 1 to 12 but
     * not in field order; for example rowTwoView is index 10 and rowSixView is index 2.
     */
    private final de.zalriza.android.wlanapp.views.LabeledTextView rowOneView;
    private final de.zalriza.android.wlanapp.views.LabeledTextView rowTwoView;
    private final de.zalriza.android.wlanapp.views.LabeledTextView rowThreeView;
    private final de.zalriza.android.wlanapp.views.LabeledTextView rowFourView;
    /**
     * Index 13. Set through TextViewBindingAdapter rather than setValueText, with the text from
     * formatPeriods.
     */
    private final android.widget.TextView summaryTextView;
    private final de.zalriza.android.wlanapp.views.LabeledTextView rowSixView;
    private final de.zalriza.android.wlanapp.views.LabeledTextView rowSevenView;
    private final de.zalriza.android.wlanapp.views.LabeledTextView rowEightView;
    private final de.zalriza.android.wlanapp.views.LabeledTextView rowNineView;
    private final de.zalriza.android.wlanapp.views.LabeledTextView rowTenView;
    private final de.zalriza.android.wlanapp.views.LabeledTextView rowElevenView;
    private final de.zalriza.android.wlanapp.views.LabeledTextView rowTwelveView;
    private final de.zalriza.android.wlanapp.views.LabeledTextView rowThirteenView;
    // variables
    private ConnectionViewModel viewModel;
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;

    public ListItemSummaryBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observed object, registered in slot 0 by setViewModel.
        super(bindingComponent, root, 1);
        // Fills 14 slots: root at 0, labelled rows at 1 to 12, and the summary text at 13.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Binding tags are cleared once each view is found.
        this.rootLayout.setTag(null);
        this.rowOneView = (de.zalriza.android.wlanapp.views.LabeledTextView) bindings[1];
        this.rowOneView.setTag(null);
        this.rowTwoView = (de.zalriza.android.wlanapp.views.LabeledTextView) bindings[10];
        this.rowTwoView.setTag(null);
        this.rowThreeView = (de.zalriza.android.wlanapp.views.LabeledTextView) bindings[11];
        this.rowThreeView.setTag(null);
        this.rowFourView = (de.zalriza.android.wlanapp.views.LabeledTextView) bindings[12];
        this.rowFourView.setTag(null);
        this.summaryTextView = (android.widget.TextView) bindings[13];
        this.summaryTextView.setTag(null);
        this.rowSixView = (de.zalriza.android.wlanapp.views.LabeledTextView) bindings[2];
        this.rowSixView.setTag(null);
        this.rowSevenView = (de.zalriza.android.wlanapp.views.LabeledTextView) bindings[3];
        this.rowSevenView.setTag(null);
        this.rowEightView = (de.zalriza.android.wlanapp.views.LabeledTextView) bindings[4];
        this.rowEightView.setTag(null);
        this.rowNineView = (de.zalriza.android.wlanapp.views.LabeledTextView) bindings[5];
        this.rowNineView.setTag(null);
        this.rowTenView = (de.zalriza.android.wlanapp.views.LabeledTextView) bindings[6];
        this.rowTenView.setTag(null);
        this.rowElevenView = (de.zalriza.android.wlanapp.views.LabeledTextView) bindings[7];
        this.rowElevenView.setTag(null);
        this.rowTwelveView = (de.zalriza.android.wlanapp.views.LabeledTextView) bindings[8];
        this.rowTwelveView.setTag(null);
        this.rowThirteenView = (de.zalriza.android.wlanapp.views.LabeledTextView) bindings[9];
        this.rowThirteenView.setTag(null);
        // Stores this binding on the root so DataBindingUtil can find it from that view later.
        setRootTag(root);
        // Overwrites the all-ones initial flags so the first pass fills every row even before a
        // model is set.
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit. Together with 0x1 it makes up the 0x3 mask
                // executeBindings tests, so one pass redraws everything.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings clears the flags, and again after any
            // setViewModel or whole-object change.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 83 is handled; any other id returns false. A value of another type throws
        // ClassCastException.
        if (variableId == 83) {
            setViewModel((ConnectionViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(ConnectionViewModel viewModel) {
        // Moves the listener in slot 0 to the new model, or drops it for null, so the model's
        // change callbacks reach onFieldChange as localFieldId 0.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
            notifyPropertyChanged(83);
        // Only schedules executeBindings; the rows change on that later pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registration, so any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((ConnectionViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, the whole-object notification, sets a bit. Per-property notifications return
     * false and schedule no rebind. Row text therefore changes only after a whole-object change,
     * setViewModel or invalidateAll.
     */
    private boolean onChangeViewModel(ConnectionViewModel ViewModel, int fieldId) {
        // whole view model
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reading and clearing under the lock keeps any bit set by another thread during this pass
        // in the field, so it triggers the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelTitle = null;
        java.lang.String viewModelLocalizedValue = null;
        java.lang.String viewModelSubtitle = null;
        java.lang.String viewModelRssiLevel = null;
        java.lang.String viewModelRssiSTA = null;
        java.lang.String viewModelDecibel = null;
        java.lang.String viewModelPower = null;
        java.lang.String viewModelSpeedRx = null;
        java.lang.String viewModelSpeedTx = null;
        java.lang.String viewModelFrequency = null;
        java.lang.String viewModelBandBandwidth = null;
        java.lang.String viewModelMac = null;
        java.lang.String viewModelInfrastructureDescription = null;
        ConnectionViewModel viewModel = this.viewModel;

        // Bit 0x1 (model) and bit 0x2 (invalidate-all) lead to the same full read; there is no
        // finer split per property.
        if ((dirtyFlags & 0x3L) != 0) {
                    // With a null view model every local stays null and all rows are cleared.
                    // formatPeriods and formatNetwork are given the root view's context, so
                    // they are only called while a model is present.
                    if (viewModel != null) {
                        // read viewModel.startTime
                        viewModelTitle = viewModel.getStartTime();
                        // read viewModel.duration
                        viewModelSubtitle = viewModel.getDuration();
                        // read viewModel.maxDbm
                        viewModelRssiSTA = viewModel.getMaxDbm();
                        // read viewModel.minLinkSpeed
                        viewModelPower = viewModel.getMinLinkSpeed();
                        // read viewModel.averageDbm
                        viewModelDecibel = viewModel.getAverageDbm();
                        // read viewModel.averageBandwidth
                        viewModelFrequency = viewModel.getAverageBandwidth();
                        // read viewModel.maxBandwidth
                        viewModelBandBandwidth = viewModel.getMaxBandwidth();
                        // read viewModel.formatNetwork(context)
                        viewModelLocalizedValue = viewModel.formatNetwork(getRoot().getContext());
                        // read viewModel.minDbm
                        viewModelRssiLevel = viewModel.getMinDbm();
                        // read viewModel.formatPeriods(context)
                        viewModelInfrastructureDescription = viewModel.formatPeriods(getRoot().getContext());
                        // read viewModel.maxLinkSpeed
                        viewModelSpeedRx = viewModel.getMaxLinkSpeed();
                        // read viewModel.minBandwidth
                        viewModelMac = viewModel.getMinBandwidth();
                        // read viewModel.averageLinkSpeed
                        viewModelSpeedTx = viewModel.getAverageLinkSpeed();
                    }
        }
        // Same 0x3 test as the read above, so reads and writes always happen together. Go by the
        // getter each local came from: rowOne average bandwidth, rowTwo formatNetwork, rowThree
        // max dBm, rowFour min link speed, summary formatPeriods, rowSix max bandwidth, rowSeven
        // average dBm, rowEight min bandwidth, rowNine duration, rowTen min dBm, rowEleven start
        // time, rowTwelve average link speed, rowThirteen max link speed.
        if ((dirtyFlags & 0x3L) != 0) {
            this.rowOneView.setValueText(viewModelFrequency);
            this.rowTwoView.setValueText(viewModelLocalizedValue);
            this.rowThreeView.setValueText(viewModelRssiSTA);
            this.rowFourView.setValueText(viewModelPower);
            // The only view set through the binding adapter, because it is a plain TextView rather
            // than a labelled row.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.summaryTextView, viewModelInfrastructureDescription);
            this.rowSixView.setValueText(viewModelBandBandwidth);
            this.rowSevenView.setValueText(viewModelDecibel);
            this.rowEightView.setValueText(viewModelMac);
            this.rowNineView.setValueText(viewModelSubtitle);
            this.rowTenView.setValueText(viewModelRssiLevel);
            this.rowElevenView.setValueText(viewModelTitle);
            this.rowTwelveView.setValueText(viewModelSpeedTx);
            this.rowThirteenView.setValueText(viewModelSpeedRx);
        }
    }
    // Methods
    public static ListItemSummaryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Uses the app-wide default binding component.
        return inflate(inflater, parent, attachToParent, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ListItemSummaryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates list_item_summary and returns the binding that DataBindingUtil creates for it.
        return (ListItemSummaryBinding)android.databinding.DataBindingUtil.inflate(inflater, de.zalriza.android.wlanapp.basic.R.layout.list_item_summary, parent, attachToParent, bindingComponent);
    }
    public static ListItemSummaryBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The expected tag marks the root of list_item_summary. Any other tag, including null,
        // throws a RuntimeException naming the tag.
        if (!"layout/list_item_summary_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListItemSummaryBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
