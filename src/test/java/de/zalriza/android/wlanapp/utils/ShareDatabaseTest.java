/*
 * Runs WlanUtils.shareDatabase against a freshly created WlanDatabase in a plain activity and
 * checks the send intent it starts. The intent must be addressed to the feedback email and carry a
 * stream URI under the provider's files root, pointing to a byte-identical copy of the only
 * database file.
 */
package de.zalriza.android.wlanapp.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.raizlabs.android.dbflow.config.DatabaseConfig;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.database.WlanDatabase;
import de.zalriza.fundamentals.logger.Logger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShareDatabaseTest {

    @Before
    public void forgetFileProviderRoots() throws Exception {
        // FileProvider keeps the roots of the first context it saw; each test has its own data dir
        de.zalriza.android.wlanapp.AppStart.resetAppSingletons();
    }

    @After
    public void closeDatabase() {
        // Tears DBFlow down after each test, so the next test's FlowManager.init starts again on
        // that test's own context.
        FlowManager.destroy();
    }

    @Test
    public void shareDatabaseMailsACopyOfTheAppsDatabase() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The Logger and DBFlow are set up by hand because the test runs with a plain Application
        // instead of the app's own.
        Logger.getInstance(activity.getApplicationContext());
        FlowManager.init(new FlowConfig.Builder(activity.getApplicationContext())
                .addDatabaseConfig(new DatabaseConfig.Builder(WlanDatabase.class).build()).build());

        WlanUtils.shareDatabase(activity);

        // The send intent is started directly, not wrapped in a chooser.
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{activity.getString(R.string.feedback_email)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        Uri copy = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        // The database directory is the parent of any database path. Exactly one .db file is
        // expected there: the one FlowManager.init created.
        File[] databases = activity.getDatabasePath("any").getParentFile().listFiles((dir, name) -> name.endsWith(".db"));
        assertEquals(1, databases.length);
        // the provider's "files" root is getFilesDir()
        assertEquals("/files/databases/" + databases[0].getName(), copy.getPath());
        File copied = new File(activity.getFilesDir(), "databases/" + databases[0].getName());
        // The copy under files/databases must hold the same bytes as the live database file.
        assertArrayEquals(Files.readAllBytes(databases[0].toPath()), Files.readAllBytes(copied.toPath()));
    }
}
