/*
 * A view holder for a plain view that has no view model or binding attached.
 */
package de.zalriza.android.wlanapp.mywifi.presenters;

import android.view.View;

import de.zalriza.fundamentals.images.BaseViewHolder;

public class MyWifiViewPresenter extends BaseViewHolder {
	public MyWifiViewPresenter(View view, int position) {
		super(view, position);
	}
}
