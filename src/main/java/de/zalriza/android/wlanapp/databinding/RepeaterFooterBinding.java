/*
 * Binds a HelpClickHandler to a list footer, and its only effect is to send taps on the footer
 * text to that handler's onHelpClick. setFooter stores the handler, sets bit 0x1 and requests a
 * rebind; executeBindings then attaches the cached listener, or clears it when the handler is
 * null. The handler is not observed, so only setFooter or invalidateAll cause a rebind.
 */
package de.zalriza.android.wlanapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.zalriza.android.wlanapp.repeaterpositioning.e.HelpClickHandler;

public class RepeaterFooterBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public final TextView footerText;
    private final LinearLayout container;
    private long mDirtyFlags = -1L;
    private HelpClickHandler footer;
    private FooterClickListener mFooterClickAndroidViewViewOnClickListener;

    public RepeaterFooterBinding(DataBindingComponent bindingComponent, View root) {
        // No observable slots are needed because the handler is not observed.
        super(bindingComponent, root, 0);
        // Two slots: the root container at 0 and the footer text at 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.footerText = (TextView) bindings[1];
        this.footerText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x2 marks a full rebind, and mask 0x3 in executeBindings covers it together with the
            // handler bit.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 83 is accepted, and other ids return false.
        if (variableId == 83) {
            setFooter((HelpClickHandler) variable);
            return true;
        }
        return false;
    }

    public void setFooter(HelpClickHandler Footer) {
        this.footer = Footer;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(83);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered, so no field change can trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing the bits under the lock keeps a concurrent setFooter from being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        HelpClickHandler footer = this.footer;

        FooterClickListener footerClickAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {

            // Without a handler the listener stays null and the text's click handler is removed.
            if (footer != null) {
                footerClickAndroidViewViewOnClickListener = mFooterClickAndroidViewViewOnClickListener;
                if (footerClickAndroidViewViewOnClickListener == null) {
                    mFooterClickAndroidViewViewOnClickListener = new FooterClickListener();
                }
                footerClickAndroidViewViewOnClickListener = mFooterClickAndroidViewViewOnClickListener.setFooter(footer);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.footerText.setOnClickListener(footerClickAndroidViewViewOnClickListener);
        }
    }


    /**
     * The root must carry this footer layout's tag, otherwise a RuntimeException is thrown.
     */
    public static RepeaterFooterBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/list_item_repeater_positioning_footer_0".equals(view.getTag()))
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        return new RepeaterFooterBinding(bindingComponent, view);
    }

    /**
     * setFooter returns null for a null handler so the binding can clear the click handler
     * directly; onClick passes the tapped view to onHelpClick.
     */
    public static class FooterClickListener implements View.OnClickListener {
        private HelpClickHandler footer;

        public FooterClickListener setFooter(HelpClickHandler footer) {
            this.footer = footer;
            return footer == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.footer.onHelpClick(view);
        }

    }
}
