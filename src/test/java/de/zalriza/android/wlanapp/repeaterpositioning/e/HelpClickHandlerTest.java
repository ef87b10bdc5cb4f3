/*
 * Checks that one help click puts exactly one ResetEvent on the shared BusProvider bus, with the
 * test itself registered as the subscriber.
 */
package de.zalriza.android.wlanapp.repeaterpositioning.e;

import static org.junit.Assert.assertEquals;

import com.squareup.otto.Subscribe;

import de.zalriza.android.wlanapp.repeaterpositioning.events.ResetEvent;
import de.zalriza.fundamentals.util.BusProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HelpClickHandlerTest {

    private final List<ResetEvent> received = new ArrayList<>();

    @Subscribe
    public void onReset(ResetEvent event) {
        // Collects each ResetEvent delivered while the test is registered.
        received.add(event);
    }

    @Test
    public void helpClickDeliversResetToSubscriberOfSharedBus() {
        BusProvider.getBus().register(this);
        try {
            new HelpClickHandler().onHelpClick(null);
        } finally {
            BusProvider.getBus().unregister(this);
        }
        // The count is read after unregistering, so the event must have reached onReset during
        // onHelpClick itself.
        assertEquals(1, received.size());
    }
}
