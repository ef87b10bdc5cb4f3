/*
 * Hooks a FilterCardClickHandler to the root CardView of the NAS upload filter entry, so a tap on
 * the card reaches the handler's onCardClick. The constructor maps the card, an IconView and a
 * text view, then calls invalidateAll. setItem stores the handler and sets bit 0x1, and
 * executeBindings reads and resets the flags, then gives the card one reused ItemClickListener
 * aimed at the current handler. The handler is not observed, and the icon and text are only
 * exposed.
 */
package de.zalriza.fundamentals.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import de.zalriza.android.wlanapp.basic.R;

public class TimelineFilterNasUploadEntryBinding extends ViewDataBinding {


    private static final ViewDataBinding.IncludedLayouts includes = null;


    /**
     * Slot 1 is the IconView and slot 2 the text; slot 0, the card, is found through its tag and
     * has it cleared.
     */
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.icon_view, 1);
        viewsWithIds.put(R.id.timeline_filter_card_text, 2);
    }
    // views
    public final android.support.v7.widget.CardView card;
    public final de.zalriza.fundamentals.views.IconView icon;
    public final android.widget.TextView text;
    // variables
    private de.zalriza.fundamentals.timeline.filter.FilterCardClickHandler item;
    // listeners
    private ItemClickListener listener;

    /**
     * The constructor replaces this with 0x2 through invalidateAll.
     */
    private long dirtyFlags = -1;

    public TimelineFilterNasUploadEntryBinding(DataBindingComponent bindingComponent, View root) {
        // No observable slots are reserved, since setItem here does not call updateRegistration.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewsWithIds);
        this.card = (android.support.v7.widget.CardView) bindings[0];
        this.card.setTag(null);
        this.icon = (de.zalriza.fundamentals.views.IconView) bindings[1];
        this.text = (android.widget.TextView) bindings[2];
        setRootTag(root);

        invalidateAll();
    }

    public void invalidateAll() {
        // 0x2 is the full-refresh bit and passes the 0x3 test in executeBindings().
        synchronized(this) {
            dirtyFlags = 0x2;
        }
        requestRebind();
    }

    public void setItem(de.zalriza.fundamentals.timeline.filter.FilterCardClickHandler item) {
        // Stored without observation, so later changes inside the handler stay invisible until
        // another setItem or invalidateAll.
        this.item = item;
        synchronized(this) {
            dirtyFlags |= 0x1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed field is handled, so in this class only invalidateAll requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Read-and-clear inside the lock, so a setItem during this pass sets 0x1 again and
            // another pass follows.
            this.dirtyFlags = 0;
        }

        ItemClickListener itemOnClickCardAndroidViewViewOnClickListener = null;
        de.zalriza.fundamentals.timeline.filter.FilterCardClickHandler item = this.item;

        if ((dirtyFlags & 0x3L) != 0) {

            // A null handler leaves the listener null, and the card's earlier click handler is
            // removed below.
            if (item != null) {
                // read item.onCardClick
                if (this.listener == null) {
                    this.listener = new ItemClickListener();
                }
                // The lazily created listener is reused; only the handler it forwards to changes.
                itemOnClickCardAndroidViewViewOnClickListener = this.listener.setItem(item);
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {
            this.card.setOnClickListener(itemOnClickCardAndroidViewViewOnClickListener);
        }
    }
    public static TimelineFilterNasUploadEntryBinding bind(View view, DataBindingComponent bindingComponent) {
        // check if view is a correct tag
        if (!"layout/timeline_filter_nas_upload_entry_0".equals(view.getTag())) {
            // Only a root tagged for the NAS upload entry layout is accepted; anything else would
            // fail the slot casts.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TimelineFilterNasUploadEntryBinding(bindingComponent, view);
    }

    public static class ItemClickListener implements android.view.View.OnClickListener{
        private de.zalriza.fundamentals.timeline.filter.FilterCardClickHandler item;

        public ItemClickListener setItem(de.zalriza.fundamentals.timeline.filter.FilterCardClickHandler item) {
            this.item = item;
            // Returns null for a null handler, so executeBindings can clear the card with one
            // call.
            return (item == null) ? null: this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.item.onCardClick(arg0);
        }
    }
}
