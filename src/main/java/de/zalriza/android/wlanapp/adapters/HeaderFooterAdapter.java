/*
 * Abstract RecyclerView adapter that routes holder creation and binding through a view-type switch
 * to subclass hooks for header and content rows. onCreateViewHolder and onBindViewHolder only
 * forward to createItemViewHolder and bindViewHolder. Subclasses supply the holders, the binding
 * and the content count, and the item count reserves two slots beyond the content.
 */
package de.zalriza.android.wlanapp.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import de.zalriza.fundamentals.images.BaseViewHolder;

public abstract class HeaderFooterAdapter extends RecyclerView.Adapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds only for holders that are BaseViewHolder instances, which is the type the
        // create hooks return.
        bindViewHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder result = null;

        // View type 0 gets a header holder; types 1 to 3 and any other type all get a content
        // holder.
        switch (viewType) {
            case 0:
                result = createHeaderViewHolder(parent, viewType);
                break;

            case 1:
            case 2:
            case 3:
                result = createContentViewHolder(parent, viewType);
                break;

            default:
                result = createContentViewHolder(parent, viewType);
                break;
        }

        return result;
    }

    public void bindViewHolder(BaseViewHolder holder, int position) {
        int viewType = holder.getItemViewType();

        // The type is read back from the holder rather than recomputed from the position. Types 1
        // and 2 turn the adapter position into a content index by subtracting 2, e.g. position 5
        // becomes content index 3. Any other type is left unbound.
        switch (viewType) {
            case 1:
                bindHeaderViewHolder((RecyclerView.ViewHolder) holder, position-2);
                break;

            case 2:
                bindContentViewHolder((RecyclerView.ViewHolder) holder, position-2);
                break;

            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return getContentCount() + 2; // two extra items besides the content
    }

    protected abstract BaseViewHolder createHeaderViewHolder(ViewGroup parent, int viewType);
    protected abstract BaseViewHolder createContentViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int contentPosition);
    protected abstract void bindContentViewHolder(RecyclerView.ViewHolder holder, int contentPosition);

    protected abstract int getContentCount();


}
