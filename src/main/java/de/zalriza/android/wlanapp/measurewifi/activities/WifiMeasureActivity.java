/*
 * Hosts the WiFi measurement screen. It shows the measurement fragment on first creation and swaps
 * in a result fragment when a LongValueEvent arrives on the Otto bus. It closes when a
 * WifiDisabledEvent arrives. Leaving the app stops a running measurement service and announces the
 * stop on the bus.
 */
package de.zalriza.android.wlanapp.measurewifi.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.squareup.otto.Subscribe;

import de.zalriza.android.wlanapp.activities.BaseActivity;
import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.events.LongValueEvent;
import de.zalriza.android.wlanapp.events.WifiDisabledEvent;
import de.zalriza.android.wlanapp.measurewifi.events.MeasurementStoppedEvent;
import de.zalriza.android.wlanapp.measurewifi.fragments.MeasurementResultFragment;
import de.zalriza.android.wlanapp.measurewifi.fragments.WifiMeasureFragment;
import de.zalriza.android.wlanapp.measurewifi.services.WifiMeasureService;
import de.zalriza.fundamentals.util.BusProvider;

import java.util.List;

public class WifiMeasureActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity_layout);

        // A restored instance already holds its fragments, so the start fragment is added only
        // when the manager has none; this avoids a duplicate after a configuration change.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments == null || fragments.isEmpty()) {
            replaceFragment(WifiMeasureFragment.instantiate(this, WifiMeasureFragment.class.getName()));
        }

        // setupToolbar has to run first, because actionBar is used on the next line.
        setupToolbar();
        actionBar.setTitle(R.string.actionbar_title_wifi_measure);
    }

    @Subscribe
    public void onWifiDisabled(WifiDisabledEvent event) {
        finishIfWifiDisabled();
    }

    @Subscribe
    public void onDisplayMeasurementEvent(LongValueEvent event) {
        replaceFragment(MeasurementResultFragment.newInstance(event.getValue()), "MeasurementResult");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean itemHandled;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation first steps back through the fragment back stack. The activity
                // closes only when there is nothing left to pop.
                if (!getSupportFragmentManager().popBackStackImmediate()) {
                    finish();
                }
                itemHandled = true;
                break;
            default:
                itemHandled = super.onOptionsItemSelected(item);
                break;
        }
        return itemHandled;
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();

        // The stop event is posted only if the service was running, so listeners never see a stop
        // without a measurement.
        if (WifiMeasureService.isRunning()) {
            stopService(WifiMeasureService.createStopIntent(this));
            BusProvider.getBus().post(new MeasurementStoppedEvent());
        }
    }
}
