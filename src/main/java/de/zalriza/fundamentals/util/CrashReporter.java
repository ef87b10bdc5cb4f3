/*
 * Logs each uncaught exception, waits for the log to be written, then passes the exception on to
 * the handler that was default when this reporter was constructed.
 */
package de.zalriza.fundamentals.util;

import de.zalriza.fundamentals.logger.Logger;

/**
 * Simple Exception Logger.
 *
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {

  private final Thread.UncaughtExceptionHandler defaultHandler;

  private static final String TAG = CrashReporter.class.getSimpleName();

  public CrashReporter() {
    defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
  }

  @Override
  public void uncaughtException(Thread t, Throwable e) {
    Logger.logError(TAG, "Uncaught Exception", e);
    Logger.logInfo(TAG, "\n\n");
    Logger.awaitWritten();
    defaultHandler.uncaughtException(t, e);
  }
}
