package de.zalriza.fundamentals.logger;

import java.text.DateFormat;

import de.zalriza.fundamentals.util.DateFormatCache;

/**
 * Class responsible for formatting a single log entry.
 *
 * Instances of this class should be kept as short living as possible to avoid memory leaks if a throwable is present.
 */
public class LogEntry {
    /**
     * The pattern ends in ": " so the level prefix follows directly, for example "02-20
     * 07:55:42.110: E/SomeTag: ".
     */
    private final DateFormat dateFormat = DateFormatCache.getInstance().getFormat("MM-dd HH:mm:ss.SSS: ");
    private final LogLevel level;
    private final String tag;
    private final String message;
    private final Throwable throwable;
    private final long timestamp;

    /**
     * Constructor creates a LogEntry object after mandatory parameters have been set.
     *
     * @param logLevel The level for this log entry.
     * @param tag The log tag for this log entry.
     * @param message The text for this log entry.
     * @param throwable If present, a tuple of exception and stack trace and optional exceptions from which this one was caused.
     */
    public LogEntry(final LogLevel logLevel, final String tag, final String message, final Throwable throwable) {
        this.level = logLevel;
        this.tag = tag;
        this.message = message;
        this.throwable = throwable;
        this.timestamp = System.currentTimeMillis();
    }

    /**
     * Formats this log entry into formatted output like this:
     * <br/>
     * 02-20 07:55:42.110: E/SomeTag: some message <br/>
     * java.lang.RuntimeException: outer message <br/>
     *          at ... <br/>
     * caused by: java.lang.IllegalStateException: inner message <br/>
     *          at ... <br/>
     *
     * @return A String representation of this log entry.
     */
    public String format() {
        return formatEntry(level, tag, message, throwable);
    }

    private String formatEntry(final LogLevel logLevel, final String tag, final String message, final Throwable throwable) {

        final StringBuilder result = new StringBuilder();
        // The timestamp is taken when the entry was created, not when format runs.
        result.append(dateFormat.format(timestamp));
        result.append(logLevel.getType()).append(tag).append(": ");
        // A null message is appended as "null".
        result.append(message);

        appendThrowable(result, throwable);

        // Every entry ends with a newline so that written entries can simply be concatenated.
        result.append("\n");
        return result.toString();
    }

    private void appendThrowable(final StringBuilder target, final Throwable stacktrace) {
        Throwable cause = stacktrace;
        // Walks the cause chain and prints the full stack of each level. Only the outermost
        // throwable has no "caused by: " prefix.
        while (cause != null) {
            target.append("\n");
            if (cause != stacktrace) {
                target.append("caused by: ");
            }
            target.append(cause.getClass().getName()).append(": ").append(cause.getMessage());

            final StackTraceElement[] stackTrace = cause.getStackTrace();
            // Guards against a null stack trace array.
            if (stackTrace != null) {
                for (final StackTraceElement traceElement : stackTrace) {
                    target.append("\n");
                    target.append("\t at ").append(traceElement.toString());
                }
            }
            cause = cause.getCause();
        }
    }

}
