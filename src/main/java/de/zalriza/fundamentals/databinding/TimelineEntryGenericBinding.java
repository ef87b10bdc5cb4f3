/*
 * Binds a GenericEntryViewModel to an expandable timeline card: title, heading, date subtitle,
 * footer, description, two icons, a primary action button and an expand button. Two
 * TimelineEntryIconBinding children are included into the icon containers, and invalidateAll,
 * hasPendingBindings and executeBindings each forward to both children so parent and includes stay
 * in step. setItem or a whole-object change sets bit 0x1, and invalidateAll sets 0x2.
 * executeBindings snapshots and clears these bits, then derives visibilities, icon size and
 * heading line mode from the view model. It writes them to the views and runs the children's
 * pending bindings last.
 */
package de.zalriza.fundamentals.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.fundamentals.images.ImageLoader;
import de.zalriza.fundamentals.timeline.filter.GenericEntryViewModel;
import de.zalriza.fundamentals.timeline.filter.TimelineEntryImage;
import de.zalriza.fundamentals.timeline.views.ExpandableTimelineCardView;
import de.zalriza.fundamentals.timeline.views.TimelineContainerLayout;
import de.zalriza.fundamentals.views.IconView;

public class TimelineEntryGenericBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // 17 binding slots in total: 0 to 11 are tagged views, 12 and 13 the two includes, and 14
        // to 16 views found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(17);
        // Includes timeline_entry_icon inside parent slot 3 (iconContainer), bound at slot 12 as
        // topSection.
        sIncludes.setIncludes(
            3, new String[] {"timeline_entry_icon"}, new int[] {12}, new int[] {R.layout.timeline_entry_icon});
        // A second copy of the same include sits inside slot 7 (iconFrame) and is bound at slot 13
        // as expandedSection.
        sIncludes.setIncludes(
            7, new String[] {"timeline_entry_icon"}, new int[] {13}, new int[] {R.layout.timeline_entry_icon});
        sViewsWithIds.put(R.id.timeline_generic_entry_top_text_section, 14);
        sViewsWithIds.put(R.id.timeline_generic_entry_expanded_section, 15);
        sViewsWithIds.put(R.id.timeline_generic_entry_augmentation, 16);
    }

    private GenericEntryViewModel item;
    /**
     * Both listeners are created lazily for the first bound item and then rebound to each later
     * item.
     */
    private TopClickListener topClickListener;
    private ExpandClickListener expandClickListener;
    /**
     * Pending-update bits: 0x1 means the item was replaced or reported a whole-object change, 0x2
     * means full invalidation. Only these two bits are ever stored in the field, and it holds -1
     * only until the constructor's invalidateAll sets 0x2.
     */
    private long dirtyFlags = -1;

    public final FrameLayout augmentation;
    public final ExpandableTimelineCardView card;
    public final TextView subtitle;
    public final TextView heading;
    public final LinearLayout expandedContent;
    public final RelativeLayout iconContainer;
    public final RelativeLayout iconFrame;
    public final TextView footer;
    private final TimelineEntryIconBinding topSection;
    private final TimelineEntryIconBinding expandedSection;
    public final LinearLayout topTextSection;
    private final TimelineContainerLayout container;
    private final TextView expandButton;
    private final LinearLayout augmentationSection;
    private final TextView title;
    private final TextView augmentationText;
    private final TextView actionButton;

    public TimelineEntryGenericBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // mapBindings fills the 17-slot array using the tags, the include table and the id map,
        // and creates the two child bindings for slots 12 and 13.
        final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);

        this.augmentation = ((FrameLayout) bindings[16]);
        this.container = ((TimelineContainerLayout) bindings[0]);
        this.container.setTag(null);

        this.expandButton = ((TextView) bindings[10]);
        this.expandButton.setTag(null);

        this.card = ((ExpandableTimelineCardView) bindings[2]);
        // The card gets the tag "applySeparator" instead of having its tag cleared like the other
        // bound views.
        this.card.setTag("applySeparator");

        this.augmentationSection = ((LinearLayout) bindings[11]);
        this.augmentationSection.setTag(null);

        this.topSection = ((TimelineEntryIconBinding) bindings[12] );
        // Marks topSection as a child of this binding, so the child's rebind requests are routed
        // through this one.
        setContainedBinding(topSection);

        this.title = ((TextView) bindings[4]);
        this.title.setTag(null);

        this.subtitle = ((TextView) bindings[6]);
        this.subtitle.setTag(null);

        this.expandedSection = ((TimelineEntryIconBinding) bindings[13] );
        setContainedBinding(expandedSection);

        this.heading = ((TextView) bindings[5]);
        this.heading.setTag(null);

        this.augmentationText = ((TextView) bindings[8]);
        this.augmentationText.setTag(null);

        this.actionButton = ((TextView) bindings[9]);
        this.actionButton.setTag(null);

        this.expandedContent = ((LinearLayout) bindings[15]);
        this.iconContainer = ((RelativeLayout) bindings[3]);
        this.iconContainer.setTag(null);

        this.iconFrame = ((RelativeLayout) bindings[7]);
        this.iconFrame.setTag(null);

        this.footer = ((TextView) bindings[1]);
        this.footer.setTag(null);

        this.topTextSection = ((LinearLayout) bindings[14]);

        setRootTag(root);
        invalidateAll();
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        // The children are invalidated too, so a full rebind of the card also refreshes both icon
        // includes.
        topSection.invalidateAll();
        expandedSection.invalidateAll();
        requestRebind();
    }

    public void setItem(GenericEntryViewModel item) {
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
        // A pending update in either include counts as pending for the whole card, even when this
        // binding's own bits are clear.
        if (topSection.hasPendingBindings()) {
            return true;
        }
        if (expandedSection.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable id is accepted; the item must be passed through setItem.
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
        // The bits are copied and reset under the lock, so a change arriving during this pass sets
        // fresh bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int expandButtonVisibility = 0;
        String itemHeading = null;
        String itemSubtitle = null;
        String itemActionText = null;
        TopClickListener itemTopClickListener = null;
        String itemTitle = null;
        TimelineEntryImage itemImage = null;
        String itemFooter = null;
        int augmentationTextVisibility = 0;
        TimelineEntryImage itemIconFrameImage = null;
        boolean headingSingleLine = false;
        int actionButtonVisibility = 0;
        boolean itemExpanded = false;
        boolean itemActionEnabled = false;
        float iconFrameSize = 0.0f;
        ExpandClickListener itemExpandClickListener = null;
        int augmentationSectionVisibility = 0;
        String itemExpandText = null;
        String itemAugmentationText = null;
        GenericEntryViewModel item = this.item;

        // Values are computed only when a pass was requested. With item null every value keeps its
        // default of null, false or 0: texts clear, listeners detach, and both optional buttons
        // resolve to GONE.
        if ((dirtyFlags & 0x3L) != 0) {
            boolean itemExpandVisible = false;
            boolean itemActionVisible = false;
            int itemAugmentLayout = 0;

            if (item != null) {
                itemAugmentLayout = item.getAugmentationLayoutId();
                itemHeading = item.getMessage(getRoot().getContext());
                itemSubtitle = item.getEventDateString(getRoot().getContext());
                itemActionText = item.getPrimaryActionText(getRoot().getContext());

                if (this.topClickListener == null) {
                    this.topClickListener = new TopClickListener();
                }
                // bind returns the listener repointed at this item; a null item never reaches this
                // line, so the result is non-null.
                itemTopClickListener = this.topClickListener.bind(item);

                itemTitle = item.getTitle(getRoot().getContext());
                itemImage = item.getLeftHandIcon(getRoot().getContext());
                itemFooter = item.getHiddenText(getRoot().getContext());
                itemIconFrameImage = item.getRightHandIcon(getRoot().getContext());
                itemExpanded = item.isExpanded();
                itemActionVisible = item.getHasPrimaryAction();
                itemActionEnabled = item.isPrimaryActionEnabled();

                if (this.expandClickListener == null) {
                    this.expandClickListener = new ExpandClickListener();
                }
                itemExpandClickListener = this.expandClickListener.bind(item);

                itemExpandText = item.getSecondaryActionText(getRoot().getContext());
                itemAugmentationText = item.getDescription(getRoot().getContext());
                itemExpandVisible = item.getHasSecondaryAction();
            }

            // per-expression flags, recorded on the local copy only
            if ((dirtyFlags & 0x3L) != 0) {
                // Each pair of bits records which branch a condition took: 0x100/0x200 for
                // expanded, 0x40/0x80 for action visible, 0x4/0x8 for expand visible, 0x400/0x800
                // for the augmentation layout and 0x10/0x20 for the augmentation text.
                if (itemExpanded) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (itemActionVisible) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (itemExpandVisible) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

            // A layout id of 0 or less means no augmentation layout, so the augmentation section
            // becomes GONE.
            boolean hasAugmentLayout = itemAugmentLayout > 0;
            headingSingleLine = !itemExpanded;
            // Expanded cards use the large image dimension and an unrestricted heading; collapsed
            // ones use the medium dimension and a single-line heading.
            iconFrameSize = itemExpanded
                    ? this.iconFrame.getResources().getDimension(R.dimen.timeline_event_image_size_large)
                    : this.iconFrame.getResources().getDimension(R.dimen.timeline_event_image_size_medium);
            // A button without an action is GONE, not INVISIBLE, so it takes no space in the card.
            actionButtonVisibility = itemActionVisible ? View.VISIBLE : View.GONE;
            expandButtonVisibility = itemExpandVisible ? View.VISIBLE : View.GONE;
            if ((dirtyFlags & 0x3L) != 0) {
                if (hasAugmentLayout) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            // A null description counts as length 0. For null or "" the text view is GONE; for
            // "Hello", with length 5, it is VISIBLE.
            int augmentationTextLength = itemAugmentationText != null ? itemAugmentationText.length() : 0;
            augmentationSectionVisibility = hasAugmentLayout ? View.VISIBLE : View.GONE;
            boolean hasAugmentationText = augmentationTextLength > 0;
            if ((dirtyFlags & 0x3L) != 0) {
                if (hasAugmentationText) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            augmentationTextVisibility = hasAugmentationText ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The expand button gets ExpandClickListener, which calls onPrimaryActionClicked; the
            // action button below gets TopClickListener, which calls onBindingComponent.
            this.expandButton.setOnClickListener(itemExpandClickListener);
            TextViewBindingAdapter.setText(this.expandButton, itemExpandText);
            this.expandButton.setVisibility(expandButtonVisibility);
            this.augmentationSection.setVisibility(augmentationSectionVisibility);
            // The children only store the item here; their own pass runs through executeBindingsOn
            // at the end.
            this.topSection.setItem(item);
            TextViewBindingAdapter.setText(this.title, itemTitle);
            this.expandedSection.setItem(item);
            TextViewBindingAdapter.setText(this.augmentationText, itemAugmentationText);
            this.augmentationText.setVisibility(augmentationTextVisibility);
            this.actionButton.setEnabled(itemActionEnabled);
            this.actionButton.setOnClickListener(itemTopClickListener);
            TextViewBindingAdapter.setText(this.actionButton, itemActionText);
            this.actionButton.setVisibility(actionButtonVisibility);
            // setExpanded receives the same flag that chose the heading mode and icon size above,
            // keeping the three consistent.
            this.card.setExpanded(itemExpanded);
            TextViewBindingAdapter.setText(this.subtitle, itemSubtitle);
            this.heading.setSingleLine(headingSingleLine);
            TextViewBindingAdapter.setText(this.heading, itemHeading);
            ImageLoader.loadImage(this.iconContainer, itemImage);
            // Width and height get the same value, so the icon frame stays square at either
            // dimension.
            IconView.setViewWidth(this.iconFrame, iconFrameSize);
            IconView.setViewHeight(this.iconFrame, iconFrameSize);
            ImageLoader.loadImage(this.iconFrame, itemIconFrameImage);
            TextViewBindingAdapter.setText(this.footer, itemFooter);
        }
        // Runs after the parent's views are written, so the includes see the item just passed to
        // them.
        executeBindingsOn(topSection);
        executeBindingsOn(expandedSection);
    }

    public static TimelineEntryGenericBinding inflate(View view, DataBindingComponent bindingComponent) {
        if (!"layout/timeline_entry_generic_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TimelineEntryGenericBinding(bindingComponent, view);
    }
    /**
     * Forwards expand-button clicks to the item's onPrimaryActionClicked; bind returns null for a
     * null item so the handler is removed.
     */
    public static class ExpandClickListener implements View.OnClickListener{
        private GenericEntryViewModel item;

        public ExpandClickListener bind(GenericEntryViewModel value) {
            this.item = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(View view) {
            item.onPrimaryActionClicked(view);
        }
    }
	/**
	 * Forwards action-button clicks to the item's onBindingComponent. Its null-returning bind
	 * serves the same purpose as in ExpandClickListener.
	 */
	public static class TopClickListener implements View.OnClickListener{
        private GenericEntryViewModel item;

        public TopClickListener bind(GenericEntryViewModel value) {
            this.item = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(View view) {
            item.onBindingComponent(view);
        }
    }

}
