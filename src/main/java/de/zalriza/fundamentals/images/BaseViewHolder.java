package de.zalriza.fundamentals.images;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base class for ViewHolders that keeps the given position.
 *
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

	/**
	 * Set only in the constructor here, so it keeps the position given at creation.
	 */
	int position = 0;

	/**
	 * Creates a new BaseViewHolder.
	 *
	 * @param itemView View
	 * @param position Position
	 */
	public BaseViewHolder(View itemView, int position) {
		super(itemView);
		this.position = position;
	}

	/**
	 * Shows the given item in the held view; subclasses override it.
	 *
	 * @param item Item
	 */
	public void bind(T item) {
	}
}
