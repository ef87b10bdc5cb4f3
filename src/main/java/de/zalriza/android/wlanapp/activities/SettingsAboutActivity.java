package de.zalriza.android.wlanapp.activities;

import android.os.Bundle;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.fragments.SettingsAboutFragment;

/**
 * Hosts SettingsAboutFragment.
 */
public class SettingsAboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_activity_layout);
		replaceFragment(new SettingsAboutFragment());
		setupToolbar();
	}
}
