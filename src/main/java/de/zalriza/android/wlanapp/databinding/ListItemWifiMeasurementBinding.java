/*
 * Binds one row of the measurement list to a MeasureTimeViewModel. The row shows the formatted
 * duration, end and start, and a click on the row is forwarded to the view model's onItemClick.
 * setViewModel, or setVariable with id 83, stores the model, registers it as observed slot 0 and
 * requests a rebind. Later change reports from the model arrive through onFieldChange and
 * onChangeViewModel. executeBindings reads the three strings and sets the cached click handler
 * when a dirty bit is set, and with a null model it sets null texts and no listener.
 */
package de.zalriza.android.wlanapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.zalriza.android.wlanapp.measurewifi.viewmodels.MeasureTimeViewModel;

public class ListItemWifiMeasurementBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * There is no id map: all four views are found through their tags.
     */
    private static final SparseIntArray sViewsWithIds = null;
    private final LinearLayout rootLayout;
    public final TextView titleText;
    public final TextView detailText;
    public final TextView valueText;
    private MeasureTimeViewModel viewModel;
    private ClickHandler clickHandler;
    /**
     * Bit 1 means the view model was set or fully changed, and bit 2 means full invalidation; mask
     * 3 in executeBindings matches both.
     */
    private long dirtyFlags;

    public ListItemWifiMeasurementBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        dirtyFlags = -1L;
        // 4 slots: the root at 0, valueText at 1, detailText at 2 and titleText at 3.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        titleText = (TextView) bindings[3];
        titleText.setTag(null);
        detailText = (TextView) bindings[2];
        detailText.setTag(null);
        valueText = (TextView) bindings[1];
        valueText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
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
        // 83 is the only variable id this layout accepts; any other id returns false and leaves
        // the binding unchanged.
        if (variableId == 83) {
            setViewModel((MeasureTimeViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(MeasureTimeViewModel viewModel) {
        // Puts the new model in observed slot 0, so its change reports reach onFieldChange with
        // localFieldId 0.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        // Tells listeners of this binding that variable 83 changed before scheduling the rebind.
        notifyPropertyChanged(83);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((MeasureTimeViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(MeasureTimeViewModel changedViewModel, int fieldId) {
        // Only property id 0 marks the row dirty; a report for any other property id returns false
        // and does not refresh the texts.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        ClickHandler clickHandlerSetItemClickViewModelClickHandlerGetValue = null;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        String viewModelFormattedDurationGetValue = null;
        String viewModelFormattedEndGetValue = null;
        String viewModelFormattedStartGetValue = null;
        // Read once, so the whole pass works on the same model even if setViewModel runs
        // meanwhile.
        MeasureTimeViewModel currentViewModel = viewModel;
        if ((3L & dirtyFlags) != 0L && currentViewModel != null) {
            viewModelFormattedEndGetValue = currentViewModel.getFormattedEnd();
            viewModelFormattedStartGetValue = currentViewModel.getFormattedStart();
            // Formatting the duration needs a Context, which is taken from the root view.
            viewModelFormattedDurationGetValue = currentViewModel.getFormattedDuration(getRoot().getContext());

            ClickHandler clickHandler1;
            if (clickHandler == null) {
                clickHandler1 = new ClickHandler();
                clickHandler = clickHandler1;
            } else {
                clickHandler1 = clickHandler;
            }
            // A null model yields a null listener, which clears the row's click handler below.
            clickHandlerSetItemClickViewModelClickHandlerGetValue = clickHandler1.withViewModel(currentViewModel);
        }
        // Also runs when the model is null, so the texts are set to null and the listener is
        // removed.
        if ((3L & dirtyFlags) != 0L) {
            rootLayout.setOnClickListener(clickHandlerSetItemClickViewModelClickHandlerGetValue);
            // Mapping in this row: duration to titleText, end to detailText, start to valueText.
            TextViewBindingAdapter.setText(titleText, viewModelFormattedDurationGetValue);
            TextViewBindingAdapter.setText(detailText, viewModelFormattedEndGetValue);
            TextViewBindingAdapter.setText(valueText, viewModelFormattedStartGetValue);
        }
    }

    public static ListItemWifiMeasurementBinding inflate(View root, DataBindingComponent bindingComponent) {
        if (!"layout/list_item_wifi_measurement_0".equals(root.getTag())) {
            throw new RuntimeException((new StringBuilder()).append("view tag isn't correct on view:").append(root.getTag()).toString());
        } else {
            return new ListItemWifiMeasurementBinding(bindingComponent, root);
        }
    }

    public static class ClickHandler implements View.OnClickListener {
        private MeasureTimeViewModel viewModel;

        public ClickHandler withViewModel(MeasureTimeViewModel value) {
            this.viewModel = value;
            // Returns null for a null value, so no listener is installed without a model to call.
            return value != null ? this : null;
        }

        @Override
        public void onClick(View view) {
            viewModel.onItemClick(view);
        }
    }
}
