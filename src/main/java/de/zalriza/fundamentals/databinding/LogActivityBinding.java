/*
 * Binds a LogViewModel to a RecyclerView, making the view model's adapter the list's adapter.
 * Setting the view model, or a change the view model reports, ORs a bit into dirtyFlags under the
 * instance lock and schedules a rebind. executeBindings later takes and clears those bits. If any
 * of the three low bits was set, it reads getLogs() and installs the result, or installs null when
 * no view model is set. inflate only accepts a root whose tag matches this layout.
 */
package de.zalriza.fundamentals.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import de.zalriza.fundamentals.adapters.LogAdapter;
import de.zalriza.fundamentals.logger.LogViewModel;

public class LogActivityBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private LogViewModel log;
    /**
     * Bit mask of pending updates: 0x1 means the view model was replaced or reported a
     * whole-object change, 0x2 means field 1 changed, and 0x4 means full invalidation. It starts
     * at -1, but the constructor's invalidateAll overwrites it with 0x4.
     */
    private long dirtyFlags = -1;

    public final RecyclerView list;

    public LogActivityBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observed objects; local slot 0 holds the view model.
        super(bindingComponent, root, 1);
        // mapBindings returns a one-element array whose slot 0 is the RecyclerView.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);

        this.list = ((RecyclerView) bindings[0]);
        this.list.setTag(null);

        setRootTag(root);
        // Sets the invalidation bit so the first executeBindings pushes the current adapter, which
        // is null until setViewModel is called.
        invalidateAll();
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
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
        // Only variable id 83 is accepted; any other id returns false, so the caller knows the
        // value was not consumed.
        if (variableId == 83) {
            setViewModel((LogViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(LogViewModel log) {
        // Moves observation to the new object at local slot 0, so its later change notifications
        // arrive in onFieldChange with localFieldId 0.
        updateRegistration(0, log);
        this.log = log;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(83);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLog((LogViewModel) object, fieldId);
        }
        return false;
    }

    // field id 0 stands for a change of the whole object, 1 for the bound adapter property
    private boolean onChangeLog(LogViewModel log, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 1) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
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

        LogAdapter logsAdapter = null;
        LogViewModel log = this.log;

        // Any of the bits 0x1, 0x2 or 0x4 triggers a reload. For example, after setViewModel on a
        // fresh binding the flags are 0x4 | 0x1 = 0x5, so getLogs() is read and set on the list.
        if ((dirtyFlags & 0x7L) != 0) {

            if (log != null) {
                logsAdapter = log.getLogs();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.list.setAdapter(logsAdapter);
        }
    }

    public static LogActivityBinding inflate(View view, DataBindingComponent bindingComponent) {
        if (!"layout/log_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LogActivityBinding(bindingComponent, view);
    }
}
