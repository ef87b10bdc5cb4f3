/*
 * Robolectric checks that lines the app logs reach the log screen, and that a crash is logged
 * before it is handed on. The first test logs one line through Logger and fires the feedback view
 * model's show-log action. It then builds LogActivity from the intent that action started and
 * reads the rows of its list. The second test swaps in a default uncaught-exception handler that
 * copies Logger.readAllLogs, calls CrashReporter directly and checks that copy. Both tests call
 * Logger.getInstance with the application before they log or read the log.
 */
package de.zalriza.fundamentals.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import de.zalriza.fundamentals.feedback.FeedbackActivityViewModel;
import de.zalriza.fundamentals.util.CrashReporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogViewerTest {

    @Test
    public void showLogFromFeedbackListsTheLinesTheAppLogged() {
        Application app = RuntimeEnvironment.getApplication();
        Logger.getInstance(app);
        Logger.logInfo("LogViewerTest", "scan found 3 networks");
        // Called before the log screen is built, so the line just logged can be in the log that
        // LogActivity reads.
        Logger.awaitWritten();

        Activity feedback = Robolectric.buildActivity(Activity.class).setup().get();
        new FeedbackActivityViewModel(feedback).onClickShowLog();
        // Robolectric does not launch the started activity but records its intent, so the intent
        // is taken here and used to build LogActivity by hand.
        Intent shown = shadowOf(feedback).getNextStartedActivity();
        LogActivity activity = Robolectric.buildActivity(LogActivity.class, shown).setup().get();
        // Runs the work posted to the main looper so the list's rows exist before they are
        // counted.
        ShadowLooper.idleMainLooper();

        // Takes the first child of the content view as the list, so this breaks if LogActivity's
        // root view is not the RecyclerView.
        RecyclerView list = (RecyclerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        // Only the last row is checked, and with endsWith, so whatever the row shows before the
        // tag and the earlier log lines do not matter; on failure the message prints all rows.
        assertTrue(rows.toString(), rows.get(rows.size() - 1).endsWith("I/LogViewerTest: scan found 3 networks"));
    }

    @Test
    public void crashReporterWritesTheCrashToTheLogBeforeThePreviousHandlerRuns() {
        Logger.getInstance(RuntimeEnvironment.getApplication());
        final List<String> logAtHandOver = new ArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // This handler copies the log at the moment it is called, so the assertions see what
        // CrashReporter had written before handing over, not after.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> logAtHandOver.addAll(Logger.readAllLogs()));
        try {
            // Called directly on the test thread rather than by throwing; if CrashReporter does
            // not pass on to the handler set above, logAtHandOver stays empty and both assertions
            // fail.
            new CrashReporter().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        } finally {
            // Restored in finally so later tests run with the handler that was there before.
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        String log = String.join("\n", logAtHandOver);
        assertTrue(log, log.contains("E/CrashReporter: Uncaught Exception"));
        assertTrue(log, log.contains("java.lang.IllegalStateException: boom"));
    }
}
