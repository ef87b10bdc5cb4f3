/*
 * Binds one list row's two text views and a status indicator to a WifiMeasureHeaderViewModel.
 * Setting the model, or a property-change callback from it, ORs a bit into dirtyFlags and asks for
 * a rebind. executeBindings later takes those bits and clears them, reads only the model fields
 * whose bits are set, and writes just the views those fields feed. The flag mapping at the end of
 * the class names each bit. invalidateAll sets the extra bit 0x10, which makes every view refresh.
 */
package de.zalriza.android.wlanapp.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.zalriza.android.wlanapp.measurewifi.viewmodels.WifiMeasureHeaderViewModel;

public class ListItemSampleBinding extends android.databinding.ViewDataBinding {
    
    /**
     * Both null: there are no included layouts and no id table, so mapBindings finds every view
     * through its binding tag alone.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final android.widget.TextView labelView;
    public final android.widget.TextView valueView;
    
    /**
     * Index 0 of the mapped views. It is only held and its tag cleared; executeBindings never
     * writes to it.
     */
    private final android.widget.LinearLayout rootLayout;
    /**
     * Shown only while the model's hasConnection is true; it is GONE otherwise, including when no
     * model is set.
     */
    public final View statusView;
    // variables
    private WifiMeasureHeaderViewModel viewModel;
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;

    public ListItemSampleBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The third argument, 1, is the number of observed objects, matching the single
        // registration slot 0 used by setViewModel.
        super(bindingComponent, root, 1);
        // Fills an array of 4 views, each at the index given by its binding tag: 0 root layout, 1
        // valueView, 2 labelView, 3 statusView.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.labelView = (android.widget.TextView) bindings[2];
        // Once the view is found, its binding tag has done its job, so it is cleared and the tag
        // is left free.
        this.labelView.setTag(null);
        this.valueView = (android.widget.TextView) bindings[1];
        this.valueView.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.statusView = (View) bindings[3];
        this.statusView.setTag(null);
        // Stores this binding on the root view so DataBindingUtil can find it from that view
        // later.
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x10 alone and schedules the first pass, so the
        // views are filled before any model is set.
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is in every mask executeBindings tests (0x13, 0x15, 0x19, 0x1f). The next
                // pass therefore refreshes all three views; with a null model it writes null text
                // and hides statusView.
                dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from construction until executeBindings clears the flags. Any bit set later by
        // setViewModel or a model callback makes it true again.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 66 is handled. Any other id returns false so the caller can tell this layout has
        // no such variable. A value of another type throws ClassCastException in the cast.
        if (variableId == 66) {
            setViewModel((WifiMeasureHeaderViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(WifiMeasureHeaderViewModel viewModel) {
        // Moves the change listener in slot 0 from the old model to the new one, or drops it for
        // null. Later property changes then arrive in onFieldChange as localFieldId 0.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
            notifyPropertyChanged(66);
        // Only schedules executeBindings; the views change on that later pass, not inside this
        // call.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registration, so any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((WifiMeasureHeaderViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Each known field id sets its own bit and returns true, which schedules a rebind; an unknown
     * id returns false. Example: a title change (48) sets 0x2. Of the view masks only 0x13 matches
     * it, so only valueView is rewritten.
     */
    private boolean onChangeViewModel(WifiMeasureHeaderViewModel ViewModel, int fieldId) {
        // whole view model
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        // viewModel.title
        else if (fieldId == 48) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        // viewModel.subtitle
        else if (fieldId == 15) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        // viewModel.hasConnection
        else if (fieldId == 36) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reading and clearing under the lock means a bit set by another thread during the rest of
        // this method stays in the field. That bit then triggers another pass instead of being
        // lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelTitle = null;
        java.lang.String viewModelSubtitle = null;
        WifiMeasureHeaderViewModel viewModel = this.viewModel;
        int statusViewVisibility = 0;
        boolean viewModelHasConnectionAndroidDatabindingTruefalse = false;

        // 0x1f covers bits 0 to 4; if none is set, no model field is read.
        if ((dirtyFlags & 0x1fL) != 0) {
            // 0x13 is the model, title and invalidate-all bits; 0x15 and 0x19 follow the same
            // pattern for subtitle and hasConnection.
            if ((dirtyFlags & 0x13L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.title;
                    }
            }
            if ((dirtyFlags & 0x15L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.subtitle
                        viewModelSubtitle = viewModel.subtitle;
                    }
            }
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.hasConnection
                        viewModelHasConnectionAndroidDatabindingTruefalse = viewModel.hasConnection;
                    }
                if((dirtyFlags & 0x19L) != 0) {
                    if(viewModelHasConnectionAndroidDatabindingTruefalse) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                // read viewModel.hasConnection ? VISIBLE : GONE
                statusViewVisibility = viewModelHasConnectionAndroidDatabindingTruefalse ? android.view.View.VISIBLE : android.view.View.GONE;
            }
        }
        // labelView shows the subtitle and valueView the title. Each is written only when its own
        // mask matched, so views whose data did not change are left untouched.
        if ((dirtyFlags & 0x15L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.labelView, viewModelSubtitle);
        }
        if ((dirtyFlags & 0x13L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.valueView, viewModelTitle);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            this.statusView.setVisibility(statusViewVisibility);
        }
    }
    // Methods
    public static ListItemSampleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Uses the app-wide default binding component.
        return inflate(inflater, parent, attachToParent, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ListItemSampleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, android.databinding.DataBindingComponent bindingComponent) {
        return (ListItemSampleBinding)android.databinding.DataBindingUtil.inflate(inflater, de.zalriza.android.wlanapp.basic.R.layout.list_item_sample, parent, attachToParent, bindingComponent);
    }
    public static ListItemSampleBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The expected tag marks the root of list_item_sample. Any other tag, including null,
        // throws a RuntimeException naming the tag, because equals is called on the constant.
        if (!"layout/list_item_sample_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListItemSampleBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.title
        flag 2 (0x4L): viewModel.subtitle
        flag 3 (0x8L): viewModel.hasConnection
        flag 4 (0x10L): null
        flag 5 (0x20L): viewModel.hasConnection is false
        flag 6 (0x40L): viewModel.hasConnection is true
    flag mapping end*/
}
