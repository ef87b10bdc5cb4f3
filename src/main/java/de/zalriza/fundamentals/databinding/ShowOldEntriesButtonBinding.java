/*
 * Binds a ShowOldEntriesButtonViewModel to the show-old-entries layout: clicks on the inner
 * FrameLayout are forwarded to the model's onClick. The constructor finds four views with
 * mapBindings and calls invalidateAll. setItem and observed property changes set bits in
 * dirtyFlags and request a rebind. executeBindings later drains those bits and applies the
 * listener. One OldEntriesClickListener is created lazily and repointed at each new item, and the
 * card and icon are only exposed as fields.
 */
package de.zalriza.fundamentals.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import de.zalriza.android.wlanapp.basic.R;

public class ShowOldEntriesButtonBinding extends ViewDataBinding {


    private static final ViewDataBinding.IncludedLayouts includes = null;


    /**
     * Maps layout ids to slots in the array mapBindings returns: the card goes to slot 2 and the
     * icon to slot 3, while slots 0 and 1 are tagged views whose tags the constructor clears.
     */
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.card_load_more_button, 2);
        viewsWithIds.put(R.id.button_icon, 3);
    }
    // views
    public final android.widget.ImageView buttonIcon;
    public final android.support.v7.widget.CardView loadMoreButton;
    private final de.zalriza.fundamentals.timeline.views.TimelineContainerLayout container;
    private final android.widget.FrameLayout showOldEntriesButton;
    // variables
    private de.zalriza.fundamentals.timeline.filter.ShowOldEntriesButtonViewModel item;
    // listeners
    private OldEntriesClickListener listener;

    /**
     * The constructor replaces this right away through invalidateAll.
     */
    private long dirtyFlags = -1;

    public ShowOldEntriesButtonBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Builds a four-slot array; the casts below rely on the layout putting the container at 0,
        // the FrameLayout at 1, the card at 2 and the icon at 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewsWithIds);
        this.buttonIcon = (android.widget.ImageView) bindings[3];
        this.loadMoreButton = (android.support.v7.widget.CardView) bindings[2];
        this.container = (de.zalriza.fundamentals.timeline.views.TimelineContainerLayout) bindings[0];
        this.container.setTag(null);
        this.showOldEntriesButton = (android.widget.FrameLayout) bindings[1];
        this.showOldEntriesButton.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // 0x2 is the full-refresh bit. It passes the 0x3 test in executeBindings() on its own, so every view
            // is rebound.
            dirtyFlags = 0x2;
        }
        // requestRebind schedules executeBindings instead of updating views here, so several
        // changes made before that pass are applied together.
        requestRebind();
    }

    public void setItem(de.zalriza.fundamentals.timeline.filter.ShowOldEntriesButtonViewModel item) {
        // Moves observation from the previous item to this one under slot 0, so its change
        // notifications reach onFieldChange, case 0.
        updateRegistration(0, item);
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
        switch (localFieldId) {
            case 0 :
                return onChangeItem((de.zalriza.fundamentals.timeline.filter.ShowOldEntriesButtonViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeItem(de.zalriza.fundamentals.timeline.filter.ShowOldEntriesButtonViewModel Item, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change that arrives while views are
            // being updated sets a fresh bit and another pass, rather than being wiped.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        OldEntriesClickListener itemOnClickAndroidViewViewOnClickListener = null;
        de.zalriza.fundamentals.timeline.filter.ShowOldEntriesButtonViewModel item = this.item;

        if ((dirtyFlags & 0x3L) != 0) {

            // With a null item the local listener stays null, so the FrameLayout gets
            // setOnClickListener(null) and loses any earlier handler.
            if (item != null) {
                // read item.onClick
                if (this.listener == null) {
                    this.listener = new OldEntriesClickListener();
                }
                itemOnClickAndroidViewViewOnClickListener = this.listener.setItem(item);
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {
            this.showOldEntriesButton.setOnClickListener(itemOnClickAndroidViewViewOnClickListener);
        }
    }
    public static ShowOldEntriesButtonBinding bind(View view, DataBindingComponent bindingComponent) {
        // check if view is a correct tag
        if (!"layout/timeline_entry_show_old_entries_button_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ShowOldEntriesButtonBinding(bindingComponent, view);
    }

    public static class OldEntriesClickListener implements android.view.View.OnClickListener{
        private de.zalriza.fundamentals.timeline.filter.ShowOldEntriesButtonViewModel item;

        public OldEntriesClickListener setItem(de.zalriza.fundamentals.timeline.filter.ShowOldEntriesButtonViewModel item) {
            this.item = item;
            // Returning null for a null item lets the caller hand the result straight to
            // setOnClickListener to clear the handler.
            return (item == null) ? null: this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.item.onClick(arg0);
        }
    }
}
