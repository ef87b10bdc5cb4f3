/*
 * Shows a LogTitle's title in a single TextView. setEntry, a whole-object change from the entry,
 * and invalidateAll each set a bit in dirtyFlags under the instance lock and request a rebind: 0x1
 * for the entry, 0x2 for full invalidation. executeBindings snapshots and clears the bits. When
 * either bit is set, it writes the title, or null when no entry is set.
 */
package de.zalriza.fundamentals.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import de.zalriza.fundamentals.logger.LogTitle;

public class LogListEntryBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private LogTitle entry;
    /**
     * Stays -1 only until the constructor's invalidateAll replaces it with 0x2, which forces the
     * first pass to write the text.
     */
    private long dirtyFlags = -1;

    private final TextView message;

    public LogListEntryBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);

        this.message = ((TextView) bindings[0]);
        this.message.setTag(null);

        setRootTag(root);
        invalidateAll();
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 83 routes to setEntry; the cast throws ClassCastException if the object is not a
        // LogTitle.
        if (variableId == 83) {
            setEntry((LogTitle) variable);
            return true;
        }
        return false;
    }

    public void setEntry(LogTitle entry) {
        updateRegistration(0, entry);
        this.entry = entry;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Notifies listeners of this binding, which is itself observable, that property 83
        // changed.
        notifyPropertyChanged(83);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeEntry((LogTitle) object, fieldId);
        }
        return false;
    }

    // field id 0 stands for a change of the whole object
    private boolean onChangeEntry(LogTitle entry, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        String entryTitle = null;
        LogTitle entry = this.entry;


        // With entry null the title stays null, so the TextView is cleared rather than keeping
        // text from a previous entry when the binding is reused.
        if ((dirtyFlags & 0x3L) != 0) {

            if (entry != null) {
                entryTitle = entry.getTitle();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {


            TextViewBindingAdapter.setText(this.message, entryTitle);
        }
    }

    public static LogListEntryBinding inflate(View view, DataBindingComponent bindingComponent) {
        if (!"layout/log_list_entry_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LogListEntryBinding(bindingComponent, view);
    }
}
