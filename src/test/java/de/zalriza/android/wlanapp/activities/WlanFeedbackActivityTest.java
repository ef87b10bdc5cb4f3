package de.zalriza.android.wlanapp.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;

import de.zalriza.android.wlanapp.AppStart;
import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.boxstub.BoxStandInRule;
import de.zalriza.boxstub.BoxState;
import de.zalriza.fundamentals.logger.Logger;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WlanFeedbackActivityTest {

    @Rule
    public BoxStandInRule standIn = new BoxStandInRule();

    @Before
    public void forgetFileProviderRoots() throws Exception {
        // FileProvider keeps the roots of the first context it saw; each test has its own data dir
        AppStart.resetAppSingletons();
    }

    @Test
    public void sendMailsTheFeedbackWithBoxNameFirmwareAndTheLog() throws Exception {
        BoxState state = standIn.box.state;
        Application app = AppStart.setUpWifi();   // the phone on the box's network
        // The Logger must be set up on this app before logging, so that the line below reaches the
        // protocol file that is later attached and read back.
        Logger.getInstance(app);
        Logger.logInfo("FeedbackTest", "guest Wi-Fi switched on");

        WlanFeedbackActivity activity = Robolectric.buildActivity(WlanFeedbackActivity.class).setup().get();
        // Walks from the content view to its first child, then to that child's first child, to
        // reach the form; the message field is the form's first child, so any change to the
        // layout's nesting breaks this lookup.
        ViewGroup form = (ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("The guest network drops");
        // Clicks the menu item with id 1; the mail is started asynchronously, so the next line
        // polls until a started activity appears instead of reading it at once.
        shadowOf(activity).clickMenuItem(1);
        BoxStandInRule.await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        // The started intent wraps the mail in EXTRA_INTENT; the recipient, text and stream extras
        // are read from that inner intent, not from the started one.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{app.getString(R.string.feedback_email)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("The guest network drops"));
        // Model and firmware must sit on adjacent lines, joined by a single newline.
        assertTrue(text, text.contains(state.model + "\n" + state.firmware));
        Uri log = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        // The attachment is exposed as a content URI under the app's provider authority and its
        // "files" root, not as a file path.
        assertEquals("content://de.zalriza.android.wlanapp.basic/files/protokoll.txt", log.toString());
        // Reads the real log file through Logger and decodes it as UTF-8, to confirm that the
        // logged line is in what gets attached.
        String attached = new String(java.nio.file.Files.readAllBytes(Logger.getProtocolFile().toPath()), "UTF-8");
        assertTrue(attached, attached.contains("I/FeedbackTest: guest Wi-Fi switched on"));
    }
}
