package de.zalriza.fundamentals.tracking2;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import de.zalriza.fundamentals.logger.Logger;
import de.zalriza.fundamentals.util.StringUtils;

import java.util.Map;

/**
 * Static wrapper around one shared analytics tracker. Call initialise first: every public method
 * except isDisabled throws IllegalStateException until both the tracker and the context are set.
 */
public class TrackingHelper {

    private static Tracker tracker;
    private static Context context;

    public static boolean isDisabled() {
        return false;
    }

    /**
     * Initializes analytics with TrackingId.
     * An empty trackingId enables the debug dispatch configuration.
     *
     * @param context    Context
     * @param trackingId GA Tracking ID
     * @param debug      Platform debug setting
     */
    public static void initialise(Context context, String trackingId, boolean debug) {
        // Stored before createTracker and configureDispatch, because both read this context.
        TrackingHelper.context = context;
        createTracker(trackingId);
        // A null or empty trackingId counts as debug, in the same way as the platform debug flag.
        configureDispatch(StringUtils.isEmpty(trackingId) || debug);
        // Reapplies the stored opt-out choice at start. It runs last because it needs the tracker
        // to exist already.
        setTrackingOptOut(isTrackingOptedOut());
    }

    private static void configureDispatch(boolean debug) {
        if (debug) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
            analytics.f().a(0);
            analytics.a(true);
        }
    }

    /**
     * Only the first call creates the tracker. A later initialise with another trackingId keeps
     * the first tracker but still replaces the context.
     */
    private static void createTracker(String trackingId) {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(context).newTracker(trackingId);
            tracker.b(true);
            tracker.a(true);
            // The value is in seconds, so 300 means a five-minute session timeout.
            tracker.setSessionTimeout(300);
        }
    }

    /**
     * Returns whether tracking logic is currently disabled based on user settings.
     *
     * @return Whether tracking is disabled
     */
    public static boolean isTrackingOptedOut() {
        ensureInitialised();
        SharedPreferences preferences = context.getSharedPreferences("analytics_preferences", Context.MODE_PRIVATE);
        // Defaults to false, so tracking counts as allowed until the user opts out.
        return preferences.getBoolean("tracking_opt_out", false);
    }

    /**
     * Updates the tracking opt-out flag in preferences based on given flag.
     *
     * @param optOut Whether tracking should be opted out
     */
    public static void setTrackingOptOut(boolean optOut) {
        ensureInitialised();
        if (isDisabled()) {
            Logger.logDebug("Google Analytics disabled.");
            GoogleAnalytics.getInstance(context).b(isDisabled());
        } else {
            if (!GoogleAnalytics.getInstance(context).d()) {
                Logger.logDebug("Google Analytics enabled.");
            } else {
                Logger.logDebug("Google Analytics disabled (dry run).");
            }

            SharedPreferences preferences = context.getSharedPreferences("analytics_preferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("tracking_opt_out", optOut);
            // commit writes synchronously, so the flag is stored before the analytics instance
            // below is updated.
            editor.commit();

            GoogleAnalytics.getInstance(context).b(optOut);
        }
    }

    private static Tracker getTracker() {
        ensureInitialised();
        return tracker;
    }

    /**
     * Instructs GoogleAnalytics to monitor given screenname value.
     *
     * @param screenName Screenname
     */
    public static void trackScreen(final String screenName) {
        ensureInitialised();
        Tracker tracker = getTracker();
        tracker.a(screenName);
        sendHit(tracker, new HitBuilders.a_2().a());
        Logger.logDebug("Screen: " + screenName);
    }

    /**
     * Instructs GoogleAnalytics to monitor given event values.
     *
     * @param category The event category
     * @param action   The action for the event
     * @param label    The label for the event
     */
    public static void trackEvent(final String category, final String action, final String label) {
        ensureInitialised();
        sendHit(getTracker(), new HitBuilders.EventBuilder().a(category).b(action).c(label).a());
        Logger.logDebug("Event: " + category + " | " + action + " | " + label);
    }

    /**
     * Instructs GoogleAnalytics to monitor given event values.
     *
     * @param category The event category
     * @param action   The action for the event
     * @param value    The value for the event
     */
    public static void trackEvent(final String category, final String action, final long value) {
        ensureInitialised();
        sendHit(getTracker(), new HitBuilders.EventBuilder().a(category).b(action).setValue(value).a());
        Logger.logDebug("Event: " + category + " | " + action + " | " + value);
    }


    /**
     * Instructs GoogleAnalytics to monitor given event values.
     *
     * @param category The event category
     * @param action   The action for the event
     * @param label    The label for the event
     * @param value    The value for the event
     */
    public static void trackEvent(final String category, final String action, final String label, final long value) {
        ensureInitialised();
        sendHit(getTracker(), new HitBuilders.EventBuilder().a(category).b(action).c(label).setValue(value).a());
        Logger.logDebug("Event: " + category + " | " + action + " | " + label + " | " + value);
    }

    /**
     * Instructs GoogleAnalytics to monitor given event values.
     *
     * @param category The event category
     * @param action   The action for the event
     */
    public static void trackEvent(final String category, final String action) {
        ensureInitialised();
        sendHit(getTracker(), new HitBuilders.EventBuilder().a(category).b(action).a());
        Logger.logDebug("Event: " + category + " | " + action);
    }

    /**
     * Every track method sends through here, so isDisabled gates all hits in one place.
     */
    private static void sendHit(Tracker tracker, Map<String, String> params) {
        if (!isDisabled()) {
            tracker.send(params);
        }
    }

    /**
     * Throws instead of returning quietly, so tracking calls made before initialise fail at once.
     */
    private static void ensureInitialised() {
        if (tracker == null || context == null) {
            throw new IllegalStateException("Google Analytics was not initialised. Call TrackingHelper.initialise() on App start");
        }
    }
}
