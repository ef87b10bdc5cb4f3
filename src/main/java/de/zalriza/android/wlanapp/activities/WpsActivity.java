/*
 * Hosts WpsFragment under the toolbar and closes when a WpsFinishedEvent arrives, or when a
 * WifiDisabledEvent arrives and Wi-Fi is actually off. Events arrive through BaseActivity's bus
 * registration between resume and pause.
 */
package de.zalriza.android.wlanapp.activities;

import android.os.Bundle;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.events.WpsFinishedEvent;
import de.zalriza.android.wlanapp.events.WifiDisabledEvent;
import de.zalriza.android.wlanapp.fragments.WpsFragment;

public class WpsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_activity_layout);
		replaceFragment(WpsFragment.instantiate(this, WpsFragment.class.getName()));
		setupToolbar();
	}

	/**
	 * Event handling
	 */
	@com.squareup.otto.Subscribe
	public void onClickCancelWps(WpsFinishedEvent event) {
		finish();
	}

	@com.squareup.otto.Subscribe
	public void onWifiDisabled(WifiDisabledEvent event) {
		finishIfWifiDisabled();
	}

}
