/*
 * Base activity for screens that show one fragment in R.id.activity_content under a toolbar used
 * as the action bar, whose up arrow closes the activity with no closing animation. On every resume
 * it re-applies the keep-screen-on preference and registers the activity with the event bus, and
 * on every pause it unregisters it, so subclass subscriber methods only get events in between. Bus
 * errors are logged instead of thrown. Subclasses must set a layout containing both
 * activity_content and toolbar before calling replaceFragment or setupToolbar.
 */
package de.zalriza.android.wlanapp.activities;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.WindowManager;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.wifi.PreferenceHelper;
import de.zalriza.fundamentals.logger.Logger;
import de.zalriza.fundamentals.util.BusProvider;

public abstract class BaseActivity extends AppCompatActivity {

	protected Toolbar toolbar;
	protected ActionBar actionBar;

	/**
	 * replaceFragment ohne tag
	 * @see #replaceFragment(Fragment, String)
	 * @param fragment The fragment to replace
	 */
	public void replaceFragment(Fragment fragment) {
		// A null tag keeps the transaction off the back stack, so Back will not undo this
		// replacement.
		replaceFragment(fragment, null);
	}

	/**
	 * replaceFragment ersetzt das Fragment im Activity_content
	 * @param fragment The fragment to replace
	 * @param tag optional name added to the transaction, or null
	 */
	public void replaceFragment(Fragment fragment, String tag) {
		if (fragment != null) {
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			// The fragment's tag is always its class name; the tag parameter only names the back
			// stack entry.
			fragmentTransaction.replace(R.id.activity_content, fragment, fragment.getClass().getName());
			if (tag != null) {
				fragmentTransaction.addToBackStack(tag);
			}
			fragmentTransaction.commit();
			// The options menu is invalidated so it is rebuilt for the newly shown fragment.
			supportInvalidateOptionsMenu();
		}
	}

	/**
	 * setupToolbar setzt die Toolbar als ActionBar und aktiviert den Zurück-Button
	 */
	protected void setupToolbar(){
		// Needs a layout with R.id.toolbar already set; otherwise no toolbar is found and the
		// later setDisplayHomeAsUpEnabled call can fail.
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public void finish() {
		super.finish();
		// Passing 0 for both animations turns off the closing transition.
		overridePendingTransition(0, 0);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The up arrow enabled in setupToolbar simply finishes this activity instead of navigating
		// to a parent.
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}

	}

	private void updateKeepScreenOn(){

		// Re-read on each resume, so a preference changed on another screen takes effect when the
		// user comes back.
		if (PreferenceHelper.isScreenActive())
		{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		else
		{
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateKeepScreenOn();
		registerEventBus();
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterEventBus();
	}

	/**
	 * FinishIfWifiDisabled
	 * schließt die Activity, falls der WifiState disabled ist
	 */
	public void finishIfWifiDisabled() {
		WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (!wifi.isWifiEnabled()) {
			finish();
		}
	}

	public void unregisterEventBus() {
		try {
			BusProvider.getBus().unregister(this);
		} catch (IllegalArgumentException ex) {
			Logger.logError(BaseActivity.class.getName(), "EventBusProvider konnte nicht unregistriert werden", ex);
		}
	}

	public void registerEventBus() {
		try {
			BusProvider.getBus().register(this);
		} catch (IllegalArgumentException ex) {
			Logger.logError(BaseActivity.class.getName(), "EventBusProvider konnte nicht registriert werden", ex);
		}
	}

}
