/*
 * Two-way binding between the feedback_activity layout and a FeedbackActivityViewModel. Inverse
 * listeners write typed text and send-log switch toggles back to the view model. Change
 * notifications from the view model set dirty bits, and executeBindings uses those bits to decide
 * which views to rewrite. The bits are 0x1 for all fields, 0x2 for feedbackString, 0x4 for
 * sendLogSwitch and 0x8 for the first pass, which also installs the listeners. Every call into the
 * view model is skipped while it is null.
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
import de.zalriza.fundamentals.feedback.FeedbackActivityViewModel;

public class FeedbackBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = null;
    // views
    public final TextView summaryText;
    private final ScrollView scrollView;
    private final EditText feedbackInput;
    private final SwitchCompat sendLogSwitch;
    // variables
    private FeedbackActivityViewModel viewModel;
    // listeners
    private InverseBindingListener feedbackTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Fires on each text change once the watcher is installed on the first pass; the text
            // is copied into the view model, or dropped while none is set.
            String getFeedbackString2 = TextViewBindingAdapter.getTextString(feedbackInput);
            FeedbackActivityViewModel viewModel = FeedbackBinding.this.viewModel;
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
            // Follows the same pattern for the switch: its checked state is copied into the view
            // model when one is set.
            boolean sendLogSwitchIsChecked = sendLogSwitch.isChecked();
            FeedbackActivityViewModel viewModel = FeedbackBinding.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull;
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setSendLogSwitch(sendLogSwitchIsChecked);
            }
        }
    };

    private final View.OnClickListener showLogListener;
    /**
     * All bits are set until the constructor's invalidateAll narrows this to 0x8.
     */
    private long dirtyFlags = 0xffffffffffffffffL;

    public FeedbackBinding(DataBindingComponent bindingComponent, View root) {
        // The last argument reserves one observed-object slot; slot 0 holds the view model
        // registered in setViewModel.
        super(bindingComponent, root, 1);
        // Collects the layout's four tagged views into an array by index; their tags are then
        // cleared with setTag(null).
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewsWithIds);
        this.summaryText = (TextView) bindings[3];
        this.summaryText.setTag(null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.feedbackInput = (EditText) bindings[1];
        this.feedbackInput.setTag(null);
        this.sendLogSwitch = (SwitchCompat) bindings[2];
        this.sendLogSwitch.setTag(null);
        setRootTag(root);
        // Source id 1 routes summary clicks to _internalCallbackOnClick below, which calls onClickShowLog.
        this.showLogListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so only the first-pass bit is set. That bit still matches
            // every mask in executeBindings, so all values are read and the listeners are
            // installed.
            dirtyFlags = 0x8;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == BindingIds.viewModel) {
            setViewModel((FeedbackActivityViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(FeedbackActivityViewModel viewModel) {
        // Registers the new object under slot 0, so its change notifications reach onFieldChange
        // case 0.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();       
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return onViewModelChanged((FeedbackActivityViewModel) object, fieldId);
            }
        }
        return false;
    }

    private boolean onViewModelChanged(FeedbackActivityViewModel viewModel, int fieldId) {
        // Returning true marks a change that needs rebinding; ids other than these three return
        // false and leave the flags unchanged.
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                dirtyFlags |= 0x1;
            }
            return true;
        } else if (fieldId == BindingIds.feedbackString) {
            synchronized (this) {
                dirtyFlags |= 0x2;
            }
            return true;
        } else if (fieldId == BindingIds.sendLogSwitch) {
            synchronized (this) {
                dirtyFlags |= 0x4;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are taken and cleared under the lock, so a change that arrives while
            // bindings run sets fresh bits for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        boolean viewModelSendLogSwitch = false;
        FeedbackActivityViewModel viewModel = this.viewModel;

        String viewModelFeedbackString = null;

        // Each mask combines a field's own bit with 0x1 and 0x8: 0xb = 0x8|0x2|0x1 for the
        // feedback text and 0xd = 0x8|0x4|0x1 for the switch. A feedbackString notification (0x2)
        // passes 0xb but not 0xd, so only the text is read and rewritten.
        if ((dirtyFlags & 0xf) != 0) {
        
                // read viewModel.sendLogSwitch
                viewModelSendLogSwitch = ((dirtyFlags & 0xd) != 0 && viewModel != null) ? viewModel.getSendLogSwitch() : false;
                // read viewModel.feedbackString
                viewModelFeedbackString = ((dirtyFlags & 0xb) != 0 && viewModel != null) ? viewModel.getFeedbackString() : null;
        }

        // Listeners are attached only on the first pass, not on every rebind.
        if ((dirtyFlags & 0x8) != 0) {
            this.summaryText.setOnClickListener(showLogListener);
            TextViewBindingAdapter.setTextWatcher(this.feedbackInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, feedbackTextListener);
            CompoundButtonBindingAdapter.setListeners(this.sendLogSwitch, (CompoundButton.OnCheckedChangeListener)null, sendLogSwitchListener);
        }
        if ((dirtyFlags & 0xb) != 0) {
            TextViewBindingAdapter.setText(this.feedbackInput, viewModelFeedbackString);
        }
        if ((dirtyFlags & 0xd) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.sendLogSwitch, viewModelSendLogSwitch);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , View childId) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull;
        // viewModel
        FeedbackActivityViewModel viewModel = this.viewModel;

        // Only one click listener exists, so sourceId is not checked.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.onClickShowLog();
        }
    }
    public static FeedbackBinding bind(View view, DataBindingComponent bindingComponent) {
        // Refuses a root whose tag does not name this layout, throwing RuntimeException with the
        // tag that was found.
        if (!"layout/feedback_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FeedbackBinding(bindingComponent, view);
    }
}
