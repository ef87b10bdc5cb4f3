/*
 * Wraps a generated data binding in a RecyclerView holder that data binding adapters can use.
 */
package de.zalriza.fundamentals.logger;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;

/**
 * ViewHolder for data binding Adapters.
 */
public class BindingViewHolder<T extends ViewDataBinding> extends RecyclerView.ViewHolder {

    private final T item;

    public BindingViewHolder(final T item) {
        // The binding's root view becomes the holder's item view.
        super(item.getRoot());
        this.item = item;
    }

    public final T getItem() {
        return item;
    }

}
