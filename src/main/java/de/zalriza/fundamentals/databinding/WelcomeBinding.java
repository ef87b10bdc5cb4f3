/*
 * Fills the welcome card from a WelcomeItem: the footer text, whether the button and the message
 * are shown, and click handlers on the icon and the button. setItem observes the item under slot
 * 0, and a new item or a change to property 0 sets bit 0x1, while invalidateAll sets 0x2. Both
 * pass the single 0x3 test, so any pending bit rewrites all bound views together. Two listener
 * objects are created lazily, one per clickable view, and repointed at the current item. The
 * title, header, image and content area are only looked up and exposed.
 */
package de.zalriza.fundamentals.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;

import de.zalriza.android.wlanapp.basic.R;

public class WelcomeBinding extends ViewDataBinding {


    private static final ViewDataBinding.IncludedLayouts includes = null;


    /**
     * Ids fill slots 5 to 8; slots 0 to 4 are tagged views whose tags the constructor clears.
     */
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.header_container, 5);
        viewsWithIds.put(R.id.header, 6);
        viewsWithIds.put(R.id.rl_content_area, 7);
        viewsWithIds.put(R.id.image, 8);
    }
    // views
    public final de.zalriza.fundamentals.views.IconView iconView;
    public final android.widget.Button button;
    public final android.widget.TextView titleText;
    public final android.widget.RelativeLayout headerContainer;
    public final android.widget.ImageView image;
    private final de.zalriza.fundamentals.timeline.views.TimelineContainerLayout container;
    public final android.widget.RelativeLayout contentArea;
    public final android.widget.TextView messageText;
    public final android.widget.TextView footerText;
    // variables
    private de.zalriza.fundamentals.timeline.filter.WelcomeItem item;
    // listeners
    private IconClickListener iconListener;
    private ButtonClickListener buttonListener;

    /**
     * The constructor replaces this with 0x2 through invalidateAll.
     */
    private long dirtyFlags = -1;

    public WelcomeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Nine slots; titleText is slot 6, the view with id header, so it keeps its tag, unlike
        // the tagged views.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, includes, viewsWithIds);
        this.iconView = (de.zalriza.fundamentals.views.IconView) bindings[1];
        this.iconView.setTag(null);
        this.button = (android.widget.Button) bindings[4];
        this.button.setTag(null);
        this.titleText = (android.widget.TextView) bindings[6];
        this.headerContainer = (android.widget.RelativeLayout) bindings[5];
        this.image = (android.widget.ImageView) bindings[8];
        this.container = (de.zalriza.fundamentals.timeline.views.TimelineContainerLayout) bindings[0];
        this.container.setTag(null);
        this.contentArea = (android.widget.RelativeLayout) bindings[7];
        this.messageText = (android.widget.TextView) bindings[3];
        this.messageText.setTag(null);
        this.footerText = (android.widget.TextView) bindings[2];
        this.footerText.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // 0x2 is the full-refresh bit and passes the 0x3 test in executeBindings().
            dirtyFlags = 0x2;
        }
        requestRebind();
    }

    public void setItem(de.zalriza.fundamentals.timeline.filter.WelcomeItem item) {
        // Moves observation to the new item under slot 0, so its property-0 changes reach
        // onChangeItem and set bit 0x1.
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
                return onChangeItem((de.zalriza.fundamentals.timeline.filter.WelcomeItem) object, fieldId);
        }
        return false;
    }

    private boolean onChangeItem(de.zalriza.fundamentals.timeline.filter.WelcomeItem Item, int fieldId) {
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
            dirtyFlags = this.dirtyFlags;
            // Snapshot and clear under the lock so a change during the pass sets 0x1 again and
            // schedules another pass.
            this.dirtyFlags = 0;
        }

        IconClickListener itemOnClickIconViewAndroidViewViewOnClickListener = null;
        boolean availabilityAvailable = false;
        int messageVisibility = 0;
        java.lang.String itemGetText = null;
        de.zalriza.fundamentals.timeline.filter.WelcomeItem item = this.item;
        int buttonVisibility = 0;
        de.zalriza.fundamentals.timeline.models.EntryAvailability itemAvailability = null;
        ButtonClickListener itemOnClickButtonAndroidViewViewOnClickListener = null;
        boolean buttonVisibility1 = false;

        if ((dirtyFlags & 0x3L) != 0) {

            if (item != null) {
                // read item.getText(root.getContext())
                itemGetText = item.getText(getRoot().getContext());
                // read item.buttonVisible
                buttonVisibility1 = item.isButtonVisible();
                // read item.availability
                itemAvailability = item.getAvailability();
            }

            // With a null item both listeners stay null, so the icon and button get null click
            // handlers below.
            if (item != null) {
                // read item.onIconClick
                if (this.iconListener == null) {
                    this.iconListener = new IconClickListener();
                }
                itemOnClickIconViewAndroidViewViewOnClickListener = this.iconListener.setItem(item);
                // read item.onButtonClick
                if (this.buttonListener == null) {
                    this.buttonListener = new ButtonClickListener();
                }
                itemOnClickButtonAndroidViewViewOnClickListener = this.buttonListener.setItem(item);
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (buttonVisibility1) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

                // Example: isButtonVisible true gives VISIBLE; false, or a null item, gives GONE,
                // which also removes the button from layout.
                if (buttonVisibility1) {
                    buttonVisibility = android.view.View.VISIBLE;
                }

                else {
                    buttonVisibility = android.view.View.GONE;
                }
            // A null availability leaves availabilityAvailable false, so the message is hidden; a
            // null item ends the same way.
            if (itemAvailability != null) {
                // read item.availability.available
                availabilityAvailable = itemAvailability.isAvailable();
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (availabilityAvailable) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

                // The message shows only when the availability reports available; otherwise it is
                // GONE.
                messageVisibility = ((availabilityAvailable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        if ((dirtyFlags & 0x3L) != 0) {
            this.iconView.setOnClickListener(itemOnClickIconViewAndroidViewViewOnClickListener);
            this.button.setOnClickListener(itemOnClickButtonAndroidViewViewOnClickListener);
            this.button.setVisibility(buttonVisibility);
            this.messageText.setVisibility(messageVisibility);
            // The footer gets the item's text; with a null item it receives null.
            TextViewBindingAdapter.setText(this.footerText, itemGetText);
        }
    }
    public static WelcomeBinding bind(View view, DataBindingComponent bindingComponent) {
        // check if view is a correct tag
        if (!"layout/timeline_entry_welcome_0".equals(view.getTag())) {
            // Rejects a root that is not the welcome layout before the nine slot casts run.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new WelcomeBinding(bindingComponent, view);
    }

    public static class IconClickListener implements android.view.View.OnClickListener{
        private de.zalriza.fundamentals.timeline.filter.WelcomeItem item;

        public IconClickListener setItem(de.zalriza.fundamentals.timeline.filter.WelcomeItem item) {
            this.item = item;
            // Null item yields null, letting the icon's handler be cleared through
            // setOnClickListener.
            return (item == null) ? null: this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.item.onIconClick(arg0);
        }
    }
    public static class ButtonClickListener implements android.view.View.OnClickListener{
        private de.zalriza.fundamentals.timeline.filter.WelcomeItem item;

        public ButtonClickListener setItem(de.zalriza.fundamentals.timeline.filter.WelcomeItem item) {
            this.item = item;
            // Same contract as the icon listener: a null item returns null so the button's handler
            // is cleared.
            return (item == null) ? null: this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.item.onButtonClick(arg0);
        }
    }
}
