/*
 * Shows a TimelineDateItem's date text inside a TimelineContainerLayout, passed through
 * Html.fromHtml so markup in the text appears styled. setItem or a whole-object change from the
 * item sets bit 0x1, and invalidateAll sets 0x2; both happen under the instance lock and are
 * followed by a rebind request. executeBindings snapshots and clears the bits and rewrites the
 * text when either is set. setVariable accepts no id, so setItem is the only way to supply the
 * item.
 */
package de.zalriza.fundamentals.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.text.Html;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import de.zalriza.fundamentals.timeline.filter.TimelineDateItem;
import de.zalriza.fundamentals.timeline.views.TimelineContainerLayout;

public class TimelineEntryDateBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private TimelineDateItem item;
    private long dirtyFlags = -1;

    private final TimelineContainerLayout container;
    private final TextView dateText;

    public TimelineEntryDateBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Two slots: 0 is the root container and 1 the date TextView; no id map is needed.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);

        this.container = ((TimelineContainerLayout) bindings[0]);
        this.container.setTag(null);

        this.dateText = ((TextView) bindings[1]);
        this.dateText.setTag(null);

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

    public void setItem(TimelineDateItem item) {
        // Observes the new item at local slot 0, so its whole-object change notifications reach
        // onChangeItem with fieldId 0.
        updateRegistration(0, item);
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 0x1L;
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((TimelineDateItem) object, fieldId);
        }
        return false;
    }

    // field id 0 stands for a change of the whole object
    private boolean onChangeItem(TimelineDateItem item, int fieldId) {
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
        CharSequence htmlFromHtmlItemDateText = null;
        String itemDateText = null;
        // The item reference is read before the lock is taken; the dirty bits themselves are still
        // read and cleared together inside the lock below.
        TimelineDateItem item = this.item;

        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }


        if ((dirtyFlags & 0x3L) != 0) {

            if (item != null) {
                itemDateText = item.getDateText();
            }

                // Converts the raw date text into a styled CharSequence; for example, a value
                // "<b>Today</b>" would show "Today" in bold.
                htmlFromHtmlItemDateText = Html.fromHtml(itemDateText);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The converted result is set rather than the raw string, so markup tags are rendered
            // instead of displayed literally.
            TextViewBindingAdapter.setText(this.dateText, htmlFromHtmlItemDateText);
        }
    }

    public static TimelineEntryDateBinding inflate(View view, DataBindingComponent bindingComponent) {
        if (!"layout/timeline_entry_date_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TimelineEntryDateBinding(bindingComponent, view);
    }
}
