package de.zalriza.android.wlanapp.boxfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import de.zalriza.android.tr064.Tr064Boxinfo;
import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.boxstub.BoxStandIn;
import de.zalriza.boxstub.BoxStandInRule;
import de.zalriza.fundamentals.logger.Logger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** The box finder screen: finds the stand-in box, refuses a wrong password, hands on the right one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BoxFinderScreenTest {

    @Rule
    public BoxStandInRule standIn = new BoxStandInRule();

    /**
     * Written by Host.saveCredentials and read back by Host.getPassword, so the fragment sees what
     * it last saved; null before the first save.
     */
    private String savedPassword;
    /**
     * Set only by Host.connectTo; staying null is how the test sees that the wrong password was
     * refused.
     */
    private Tr064Boxinfo connected;

    @Test
    public void findsTheBoxRefusesAWrongPasswordAndLogsInWithTheRightOne() throws Exception {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        // The Logger is set up before the fragment starts.
        Logger.getInstance(activity.getApplication());
        BoxFinderFragment fragment = BoxFinderFragment.newInstance("Log in to your box");
        // The host is set before the fragment is added, so it is in place when the fragment
        // starts.
        fragment.setHost(new Host());
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View view = fragment.getView();
        ViewFlipper flipper = view.findViewById(R.id.box_finder_view_flipper);

        // Child 3 of the flipper holds the friendly-name view read next.
        assertTrue(BoxStandInRule.await(() -> flipper.getDisplayedChild() == 3));
        assertEquals(standIn.box.state.friendlyName,
                ((TextView) view.findViewById(R.id.text_box_finder_friendly_name)).getText().toString());
        EditText password = view.findViewById(R.id.box_finder_login_password);
        View error = view.findViewById(R.id.box_finder_error_container);
        password.setText("wrong");
        view.findViewById(R.id.box_finder_fab_button).performClick();
        assertTrue(BoxStandInRule.await(() -> error.getVisibility() == View.VISIBLE));
        assertNull(connected);

        password.setText(standIn.box.state.password);
        view.findViewById(R.id.box_finder_fab_button).performClick();
        assertTrue(BoxStandInRule.await(() -> connected != null));
        assertEquals(standIn.box.state.password, savedPassword);
        // Comparing UDNs shows the box handed on is the TR-064 device, not the IGD one.
        assertEquals(standIn.box.udn(BoxStandIn.TR064_DEVICE), connected.getUdn());
    }

    /** Keeps what the screen hands on (the app's hosts store it in the box database). */
    private class Host implements BoxFinderHost {
        public String getUsername(Tr064Boxinfo box) {
            // The test supplies no username.
            return null;
        }

        public void saveCredentials(Tr064Boxinfo box, String username, String password, boolean savePassword) {
            savedPassword = password;
        }

        public String getPassword(Tr064Boxinfo box) {
            return savedPassword;
        }

        public List<String> getBoxIds() {
            return null;
        }

        public void connectTo(Tr064Boxinfo box) {
            connected = box;
        }

        public String getErrorMessage() {
            return null;
        }

        public void forgetCredentials(Tr064Boxinfo box) {
        }

        public void openFeedback() {
        }

        public List<String> getSavedBoxIds() {
            return Arrays.asList(BoxStandIn.TR064_DEVICE, BoxStandIn.IGD_DEVICE);
        }
    }
}
