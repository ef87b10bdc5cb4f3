/*
 * Two-way binding between feedback_with_app_data_activity and a WithAppDataViewModel. Three
 * switches and the feedback input push their state back through inverse listeners. Three text
 * buttons forward clicks through one shared callback keyed by source id. executeBindings rewrites
 * only the views whose dirty bits are set, and every call into the view model checks for null
 * first.
 */
package de.zalriza.fundamentals.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.v7.widget.SwitchCompat;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import de.zalriza.fundamentals.BindingIds;
import de.zalriza.fundamentals.feedback.WithAppDataViewModel;
import de.zalriza.fundamentals.feedback.Conversions;

/**
 * Two-way binding of feedback_with_app_data_activity to a WithAppDataViewModel. Dirty bits:
 * 0x1 all fields, 0x2 supportDataSwitched, 0x4 extDataSwitched, 0x8 sendExtDataVisibility, 0x10
 * showAppDataVisibility, 0x20 first pass.
 */
public class FeedbackWithAppDataBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = null;
    // views
    public final SwitchCompat extDataSwitch;
    public final TextView sendExtDataButton;
    private final ScrollView scrollView;
    private final EditText feedbackInput;
    private final SwitchCompat sendLogSwitch;
    private final TextView showLogButton;
    private final SwitchCompat supportDataSwitch;
    private final TextView showAppDataButton;
    // variables
    private WithAppDataViewModel viewModel;
    // listeners
    private InverseBindingListener extDataSwitchListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Installed on extDataSwitch during the first pass; copies the checked state into
            // setExtDataSwitched, or drops it while no view model is set.
            boolean extDataSwitchIsChecked = extDataSwitch.isChecked();
            WithAppDataViewModel viewModel = FeedbackWithAppDataBinding.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull;
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setExtDataSwitched(extDataSwitchIsChecked);
            }
        }
    };
    private InverseBindingListener feedbackTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the input's current text as a String and stores it through setFeedbackString
            // under the same null check.
            String getFeedbackString2 = TextViewBindingAdapter.getTextString(feedbackInput);
            WithAppDataViewModel viewModel = FeedbackWithAppDataBinding.this.viewModel;
            boolean viewModelJavaLangObjectNull;
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setFeedbackString(getFeedbackString2);
            }
        }
    };
    private InverseBindingListener sendLogSwitchListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Follows the same pattern for the send-log switch.
            boolean sendLogSwitchIsChecked = sendLogSwitch.isChecked();
            WithAppDataViewModel viewModel = FeedbackWithAppDataBinding.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull;
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setSendLogSwitch(sendLogSwitchIsChecked);
            }
        }
    };
    private InverseBindingListener supportDataSwitchListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Follows the same pattern for the support-data switch, feeding
            // setSupportDataSwitched.
            boolean supportDataSwitchIsChecked = supportDataSwitch.isChecked();
            WithAppDataViewModel viewModel = FeedbackWithAppDataBinding.this.viewModel;
            boolean viewModelJavaLangObjectNull;
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setSupportDataSwitched(supportDataSwitchIsChecked);
            }
        }
    };

    private final View.OnClickListener showLogListener;
    private final View.OnClickListener showAppDataListener;
    private final View.OnClickListener sendExtDataListener;
    /**
     * All bits are set until the constructor's invalidateAll narrows this to 0x20.
     */
    private long dirtyFlags = 0xffffffffffffffffL;

    public FeedbackWithAppDataBinding(DataBindingComponent bindingComponent, View root) {
        // Reserves one observed-object slot, local id 0, which onFieldChange routes to
        // onViewModelChanged.
        super(bindingComponent, root, 1);
        // Collects the eight tagged views by index, with the root scroll view at 0; each tag is
        // cleared after mapping.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, includes, viewsWithIds);
        this.extDataSwitch = (SwitchCompat) bindings[5];
        this.extDataSwitch.setTag(null);
        this.sendExtDataButton = (TextView) bindings[6];
        this.sendExtDataButton.setTag(null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.feedbackInput = (EditText) bindings[1];
        this.feedbackInput.setTag(null);
        this.sendLogSwitch = (SwitchCompat) bindings[2];
        this.sendLogSwitch.setTag(null);
        this.showLogButton = (TextView) bindings[3];
        this.showLogButton.setTag(null);
        this.supportDataSwitch = (SwitchCompat) bindings[4];
        this.supportDataSwitch.setTag(null);
        this.showAppDataButton = (TextView) bindings[7];
        this.showAppDataButton.setTag(null);
        setRootTag(root);
        // Clicks go through _internalCallbackOnClick by source id. Id 1, the show-log button, calls
        // onClickShowLog. Id 2, the send-ext-data button, calls onClickShowAppData. Id 3, the
        // show-app-data button, calls onClickFeedbackSummary.
        this.showLogListener = new OnClickListener(this, 1);
        // The listener objects are created once here and attached only in executeBindings on the
        // first pass.
        this.showAppDataListener = new OnClickListener(this, 3);
        this.sendExtDataListener = new OnClickListener(this, 2);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns the first-pass bit alone. Because 0x20 is part of every mask in
            // executeBindings, a later call re-reads all values and reinstalls every listener.
            dirtyFlags = 0x20;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit still set counts as pending, including the first-pass bit before the first
            // executeBindings.
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Rejects every variable id, so a generic setVariable call never sets viewModel here.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 maps to the view model; any other slot reports no change.
        switch (localFieldId) {
            case 0: {
                return onViewModelChanged((WithAppDataViewModel) object, fieldId);
            }
        }
        return false;
    }

    private boolean onViewModelChanged(WithAppDataViewModel viewModel, int fieldId) {
        // feedbackString and sendLogSwitch have no case here, so notifications with those ids
        // return false and set no bit.
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                dirtyFlags |= 0x1;
            }
            return true;
        } else if (fieldId == BindingIds.supportDataSwitched) {
            synchronized (this) {
                dirtyFlags |= 0x2;
            }
            return true;
        } else if (fieldId == BindingIds.extDataSwitched) {
            synchronized (this) {
                dirtyFlags |= 0x4;
            }
            return true;
        } else if (fieldId == BindingIds.sendExtDataVisibility) {
            synchronized (this) {
                dirtyFlags |= 0x8;
            }
            return true;
        } else if (fieldId == BindingIds.showAppDataVisibility) {
            synchronized (this) {
                dirtyFlags |= 0x10;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are read and cleared under the lock; bits raised during this pass wait for
            // the next rebind.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean viewModelSendLogSwitch = false;
        boolean viewModelSupportDataSwitched2 = false;
        boolean viewModelExtDataSwitched2 = false;
        boolean viewModelSendExtDataVisibility2 = false;
        String viewModelFeedbackString = null;
        WithAppDataViewModel viewModel = this.viewModel;
        boolean viewModelShowAppDataVisibility2 = false;

        // 0x3f is the union of all six bits. Each value is read only when its mask matches and a
        // view model exists; otherwise it keeps the default false or null. For example, an
        // extDataSwitched notification sets 0x4; 0x4 & 0x25 is non-zero, so that value is read and
        // only the 0x25 block below runs.
        if ((dirtyFlags & 0x3f) != 0) {
        
                // read viewModel.sendLogSwitch
                viewModelSendLogSwitch = ((dirtyFlags & 0x21) != 0 && viewModel != null) ? viewModel.getSendLogSwitch() : false;
                // read viewModel.supportDataSwitched
                viewModelSupportDataSwitched2 = ((dirtyFlags & 0x23) != 0 && viewModel != null) ? viewModel.getSupportDataSwitched() : false;
                // read viewModel.extDataSwitched
                viewModelExtDataSwitched2 = ((dirtyFlags & 0x25) != 0 && viewModel != null) ? viewModel.getExtDataSwitched() : false;
                // read viewModel.sendExtDataVisibility
                viewModelSendExtDataVisibility2 = ((dirtyFlags & 0x29) != 0 && viewModel != null) ? viewModel.getSendExtDataVisibility() : false;
                // read viewModel.feedbackString
                viewModelFeedbackString = ((dirtyFlags & 0x21) != 0 && viewModel != null) ? viewModel.getFeedbackString() : null;
                // read viewModel.showAppDataVisibility
                viewModelShowAppDataVisibility2 = ((dirtyFlags & 0x31) != 0 && viewModel != null) ? viewModel.getShowAppDataVisibility() : false;
        }

        // Mask 0x25 is the first-pass bit, the all-fields bit and the extDataSwitched bit.
        if ((dirtyFlags & 0x25) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.extDataSwitch, viewModelExtDataSwitched2);
        }
        if ((dirtyFlags & 0x29) != 0) {
            // sendExtDataVisibility decides whether extDataSwitch is shown; the boolean is turned
            // into a visibility value by Conversions.convertBooleanToVisibility.
            this.extDataSwitch.setVisibility(Conversions.convertBooleanToVisibility(viewModelSendExtDataVisibility2));
        }
        // First pass only: attaches the inverse listeners on the three switches and the input,
        // plus the three click listeners.
        if ((dirtyFlags & 0x20) != 0) {
            CompoundButtonBindingAdapter.setListeners(this.extDataSwitch, (CompoundButton.OnCheckedChangeListener)null, extDataSwitchListener);
            this.sendExtDataButton.setOnClickListener(sendExtDataListener);
            TextViewBindingAdapter.setTextWatcher(this.feedbackInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, feedbackTextListener);
            CompoundButtonBindingAdapter.setListeners(this.sendLogSwitch, (CompoundButton.OnCheckedChangeListener)null, sendLogSwitchListener);
            this.showLogButton.setOnClickListener(showLogListener);
            CompoundButtonBindingAdapter.setListeners(this.supportDataSwitch, (CompoundButton.OnCheckedChangeListener)null, supportDataSwitchListener);
            this.showAppDataButton.setOnClickListener(showAppDataListener);
        }
        if ((dirtyFlags & 0x31) != 0) {
            // showAppDataVisibility governs sendExtDataButton, under mask 0x31, which is the
            // first-pass bit, the all-fields bit and the showAppDataVisibility bit.
            this.sendExtDataButton.setVisibility(Conversions.convertBooleanToVisibility(viewModelShowAppDataVisibility2));
        }
        // The input text and the send-log switch have no bit of their own, so they are rewritten
        // only on the first pass or after an _all notification.
        if ((dirtyFlags & 0x21) != 0) {
            TextViewBindingAdapter.setText(this.feedbackInput, viewModelFeedbackString);
            CompoundButtonBindingAdapter.setChecked(this.sendLogSwitch, viewModelSendLogSwitch);
        }
        if ((dirtyFlags & 0x23) != 0) {
            // Mask 0x23 adds the supportDataSwitched bit to the first-pass and all-fields bits.
            CompoundButtonBindingAdapter.setChecked(this.supportDataSwitch, viewModelSupportDataSwitched2);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , View childId) {
        boolean viewModelJavaLangObjectNull;
        boolean viewModelJavaLangObjectNull1;

        // Each case reads the current viewModel at click time and does nothing while it is null; a
        // source id other than 1, 2 or 3 does nothing.
        switch(sourceId) {
            case 1: {
            // viewModel
            WithAppDataViewModel viewModel = this.viewModel;

                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onClickShowLog();
                }

                break;
            }
            case 2: {
            // viewModel
            WithAppDataViewModel viewModel1 = this.viewModel;

                // viewModel != null
                viewModelJavaLangObjectNull1 = (viewModel1) != (null);
                if (viewModelJavaLangObjectNull1) {
                    viewModel1.onClickShowAppData();
                }

                break;
            }
            case 3: {
            // viewModel
            WithAppDataViewModel viewModel2 = this.viewModel;

                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel2) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel2.onClickFeedbackSummary();
                }

                break;
            }
        }
    }
    public static FeedbackWithAppDataBinding bind(View view, DataBindingComponent bindingComponent) {
        // Requires the root's tag to name this layout; otherwise throws RuntimeException quoting
        // the tag that was found.
        if (!"layout/feedback_with_app_data_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FeedbackWithAppDataBinding(bindingComponent, view);
    }
}
