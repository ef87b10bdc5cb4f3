/*
 * Holds the image and icon views of an included icon section, together with the item the parent
 * card assigns. It is built from an array of root views and takes the first one as its root.
 * setItem only stores the reference: it neither registers for change notifications nor sets a
 * dirty bit. executeBindings clears the pending bits without writing to either view.
 */
package de.zalriza.fundamentals.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import de.zalriza.fundamentals.timeline.filter.GenericEntryViewModel;
import de.zalriza.fundamentals.views.IconView;

public class TimelineEntryIconBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds = null;
    static {
        sIncludes = null;
    }

    private GenericEntryViewModel item;
    private long dirtyFlags = -1;

    public final ImageView image;
    public final IconView icon;

    public TimelineEntryIconBinding(DataBindingComponent bindingComponent, View[] roots) {
        super(bindingComponent, roots[0], 1);
        // Two slots: 1 is the ImageView and 0 the IconView, both found by tag across all roots.
        final Object[] bindings = mapBindings(bindingComponent, roots, 2, sIncludes, sViewsWithIds);

        this.image = ((ImageView) bindings[1]);
        this.image.setTag(null);

        this.icon = ((IconView) bindings[0]);
        this.icon.setTag(null);

        setRootTag(roots);
        invalidateAll();
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only bit 0x2, so hasPendingBindings returns true after construction until a
            // pass runs.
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

    public void setItem(GenericEntryViewModel item) {
        this.item = item;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((GenericEntryViewModel) object, fieldId);
        }
        return false;
    }

    // field id 0 stands for a change of the whole object
    private boolean onChangeItem(GenericEntryViewModel item, int fieldId) {
        // Bit 0x1 is set only here, on a whole-object change at local slot 0.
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
        // Taking and clearing the bits is the entire pass, after which hasPendingBindings reports
        // false.
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

}
