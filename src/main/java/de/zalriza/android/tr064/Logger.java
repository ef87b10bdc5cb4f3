package de.zalriza.android.tr064;

import android.util.Log;

/** Logs messages by category, either to the Android log or to a registered listener. */
public class Logger {
	/** Interface for redirecting log messages to some other channel, e.g. to store them in a file. */
	public interface LogListener {
		void debug(String tag, String text);
		void debug(String tag, String text, Throwable error);
		void warn(String tag, String text);
		void warn(String tag, String text, Throwable error);
		void error(String tag, String text);
		void error(String tag, String text, Throwable error);
	}

	/** Do not modify order (ordinal is used as index) */
	public enum LogCategory {
		/**
		 * Each category's ordinal is its index into the enabled array, which is sized from
		 * values(), so a category appended here gets its own slot and starts enabled.
		 */
		InterfaceParsing, SoapConfig, Soap, SoapMessage, DataParsing, Network, UpnpDiscovery, BoxFinder, UserInterface, UpdateCheck
	}

	// ---------------------------------------------------- static references ---------------------------------------------------- //

	private static final Logger instance = new Logger();

	// ---------------------------------------------------- instance references ---------------------------------------------------- //

	private LogListener listener = null;
	/**
	 * One flag per category, indexed by LogCategory.ordinal(); read and written only while holding
	 * the lock on the instance.
	 */
	private boolean[] enabled = new boolean[LogCategory.values().length];

	// ---------------------------------------------------- static interface methods ---------------------------------------------------- //

	/** Set a listener for all log messages. While a listener is set, messages are passed to it instead of the Android log.
	 * @param listener listener to use, or <code>null</code> to log to the Android log */
	public static void setListener(LogListener listener) {
		instance.storeListener(listener);
	}

	/** Check whether given category is enabled.
	 * @param category
	 * @return true, if the given category's logging is enabled */
	public static boolean isEnabled(LogCategory category) {
		return instance.isCategoryEnabled(category);
	}

	/** Enable or disable debug messages for given category.
	 * @param category category to enable or disable logging for
	 * @param enable true, if logging should be enabled for given category */
	public static void setEnabled(LogCategory category, boolean enable) {
		// Locks the same monitor as the synchronized instance methods, so a later
		// isCategoryEnabled() on another thread sees this write.
		synchronized (instance) {
			instance.enabled[category.ordinal()] = enable;
		}
	}

	/** Enable or disable debug messages for all categories.
	 * @param enable true, if logging should be enabled for all categories */
	public static void setAllEnabled(boolean enable) {
		synchronized (instance) {
			for (int i = 0; i < LogCategory.values().length; i++)
				instance.enabled[i] = enable;
		}
	}

	/** Log a debug message, if category is enabled.
	 * @param category category message belongs to
	 * @param message message to show */
	public static void debug(LogCategory category, String message) {
		// The enabled check and the listener lookup take the lock separately, so a listener set in
		// between still gets this message.
		if (instance.isCategoryEnabled(category)) {
			// Read once into a local so the null test and the call use the same listener even if
			// setListener() runs concurrently.
			LogListener listener = instance.getListener();
			if (listener == null)
				Log.d(category.toString(), message);
			else
				listener.debug(category.toString(), message);
		}
	}

	/** Log a debug message, if category is enabled.
	 * @param category category message belongs to
	 * @param message message to show
	 * @param error throwable to show */
	public static void debug(LogCategory category, String message, Throwable error) {
		if (instance.isCategoryEnabled(category)) {
			LogListener listener = instance.getListener();
			if (listener == null)
				Log.d(category.toString(), message, error);
			else
				listener.debug(category.toString(), message, error);
		}
	}

	/** Log a warning level message. Warning messages will be shown regardless of enabled categories.
	 * @param category category message belongs to
	 * @param message message to show */
	public static void warn(LogCategory category, String message) {
		// No category check: warnings and errors are always passed on, even for disabled
		// categories.
		LogListener logListener = instance.getListener();
		if (logListener == null)
			Log.w(category.toString(), message);
		else
			logListener.warn(category.toString(), message);
	}

	/** Log a warning level message. Warning messages will be shown regardless of enabled categories.
	 * @param category category message belongs to
	 * @param message message to show
	 * @param error throwable to show */
	public static void warn(LogCategory category, String message, Throwable error) {
		LogListener logListener = instance.getListener();
		if (logListener == null)
			Log.w(category.toString(), message, error);
		else
			logListener.warn(category.toString(), message, error);
	}

	/** Log an error message. Error messages will be shown regardless of enabled categories.
	 * @param category category message belongs to
	 * @param message message to show */
	public static void error(LogCategory category, String message) {
		LogListener listener = instance.getListener();
		if (listener == null)
			Log.e(category.toString(), message);
		else
			listener.error(category.toString(), message);
	}

	/** Log an error message. Error messages will be shown regardless of enabled categories.
	 * @param category category message belongs to
	 * @param message message to show
	 * @param error throwable to show */
	public static void error(LogCategory category, String message, Throwable error) {
		LogListener listener = instance.getListener();
		if (listener == null)
			Log.e(category.toString(), message, error);
		else
			listener.error(category.toString(), message, error);
	}

	// ---------------------------------------------------- instance helper methods ---------------------------------------------------- //

	/** Ensures Logger is a single instance. Enables all available categories. */
	private Logger() {
		// All categories start enabled, so debug output is on until a category is switched off.
		for (int i = 0; i < LogCategory.values().length; i++)
			enabled[i] = true;
	}

	/** Returns reference to log-listener.
	 * @return current log-listener */
	private synchronized LogListener getListener() {
		return listener;
	}

	/** Stores a reference to the log listener.
	 * @param listener log listener to use from now on, or <code>null</code> */
	private synchronized void storeListener(LogListener listener) {
		this.listener = listener;
	}

	/** Check whether given category is enabled.
	 * @param category
	 * @return true, if the given category's logging is enabled */
	private synchronized boolean isCategoryEnabled(LogCategory category) {
		return enabled[category.ordinal()];
	}

}
