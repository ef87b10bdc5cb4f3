/*
 * Footer click handler without state: each onHelpClick call posts a new ResetEvent to the shared
 * bus.
 */
package de.zalriza.android.wlanapp.repeaterpositioning.e;

import android.view.View;

import de.zalriza.android.wlanapp.repeaterpositioning.events.ResetEvent;
import de.zalriza.fundamentals.util.BusProvider;

public class HelpClickHandler {

    public void onHelpClick(View view) {
        BusProvider.getBus().post(new ResetEvent());
    }

}
