/*
 * Fills a timeline card from a BoxMessageViewModel: title and message text resolved through the
 * root view's Context, plus a click handler on the icon that forwards to the view model.
 * setTimeline or a whole-object change sets bit 0x1, and invalidateAll sets 0x2; executeBindings
 * consumes either bit. Because setVariable rejects every id, the view model can only be supplied
 * through setTimeline. The nested MessageClickListener is created once per binding and rebound to
 * each new view model instead of being reallocated.
 */
package de.zalriza.fundamentals.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.fundamentals.timeline.filter.BoxMessageViewModel;
import de.zalriza.fundamentals.timeline.views.TimelineContainerLayout;
import de.zalriza.fundamentals.views.IconView;

public class TimelineEntryBoxMessageBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views bound by resource id rather than by tag. Each id maps to its slot in the bindings
     * array, so card, header container and warning icon land in slots 4 to 6 and are not retagged.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.card_view, 4);
        sViewsWithIds.put(R.id.header_container, 5);
        sViewsWithIds.put(R.id.warning_icon, 6);
    }

    private BoxMessageViewModel timeline;
    private MessageClickListener clickListener;
    private long dirtyFlags = -1;

    public final IconView icon;
    public final CardView card;
    public final TextView title;
    public final RelativeLayout headerContainer;
    public final IconView warningIcon;
    private final TimelineContainerLayout container;
    public final TextView subtitle;

    public TimelineEntryBoxMessageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Seven slots: 0 to 3 are the tagged container, title, icon and subtitle; 4 to 6 come from
        // sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);

        this.icon = ((IconView) bindings[2]);
        this.icon.setTag(null);

        this.card = ((CardView) bindings[4]);
        this.title = ((TextView) bindings[1]);
        this.title.setTag(null);

        this.headerContainer = ((RelativeLayout) bindings[5]);
        this.container = ((TimelineContainerLayout) bindings[0]);
        this.container.setTag(null);

        this.subtitle = ((TextView) bindings[3]);
        this.subtitle.setTag(null);

        this.warningIcon = ((IconView) bindings[6]);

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

    public void setTimeline(BoxMessageViewModel timeline) {
        updateRegistration(0, timeline);
        this.timeline = timeline;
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
        // Always false: no variable id is mapped for this layout, so generic setVariable calls are
        // never consumed here.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTimeline((BoxMessageViewModel) object, fieldId);
        }
        return false;
    }

    // field id 0 stands for a change of the whole object
    private boolean onChangeTimeline(BoxMessageViewModel timeline, int fieldId) {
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
        MessageClickListener timelineClickListener = null;
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        BoxMessageViewModel timeline = this.timeline;
        String timelineSubtitle = null;
        String timelineTitle = null;


        // The Context-dependent strings are read only when a view model is present. Otherwise
        // title, subtitle and listener stay null, and the views below are cleared.
        if ((dirtyFlags & 0x3L) != 0 && timeline != null) {
            timelineSubtitle = timeline.getMessage(getRoot().getContext());
            timelineTitle = timeline.getTitle(getRoot().getContext());

            if (this.clickListener == null) {
                this.clickListener = new MessageClickListener();
            }
            // bind returns the same listener instance, now pointing at this view model, so the
            // reused listener forwards to the current one.
            timelineClickListener = this.clickListener.bind(timeline);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.icon.setOnClickListener(timelineClickListener);
            TextViewBindingAdapter.setText(this.title, timelineTitle);
            TextViewBindingAdapter.setText(this.subtitle, timelineSubtitle);
        }
    }

    public static TimelineEntryBoxMessageBinding inflate(View view, DataBindingComponent bindingComponent) {
        if (!"layout/timeline_entry_box_message_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TimelineEntryBoxMessageBinding(bindingComponent, view);
    }
    /**
     * Click adapter that holds one view model and calls its onBindingComponent with the clicked
     * view.
     */
    public static class MessageClickListener implements View.OnClickListener{
        private BoxMessageViewModel timeline;

        public MessageClickListener bind(BoxMessageViewModel value) {
            this.timeline = value;
            // Returning null for a null value lets the caller pass the result straight to
            // setOnClickListener to remove the handler.
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(View view) {
            timeline.onBindingComponent(view);
        }
    }

}
