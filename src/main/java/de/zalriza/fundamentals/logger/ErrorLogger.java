/*
 * Static wrappers over android.util.Log, one per level, with and without a throwable. They keep no
 * state and only pass the tag, message and throwable through.
 */
package de.zalriza.fundamentals.logger;

import android.util.Log;

/**
 * Logcat sink behind {@link Logger}. It writes to logcat only and never calls Logger, which calls it.
 */
public final class ErrorLogger {

    private ErrorLogger() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void debug(String tag, String message, Throwable throwable) {
        Log.d(tag, message, throwable);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void warn(String tag, String message, Throwable throwable) {
        Log.w(tag, message, throwable);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    /**
     * Uses the throwable's own message as the text. A null message becomes "null", and a null
     * throwable throws NullPointerException.
     */
    public static void logError(String tag, Throwable throwable) {
        Log.e(tag, String.valueOf(throwable.getMessage()), throwable);
    }

    public static void logError(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    /**
     * Same as logError, but always under the fixed tag "ErrorLogger".
     */
    public static void log(Throwable throwable) {
        Log.e("ErrorLogger", String.valueOf(throwable.getMessage()), throwable);
    }
}
