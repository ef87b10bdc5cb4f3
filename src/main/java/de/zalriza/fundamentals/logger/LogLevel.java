package de.zalriza.fundamentals.logger;

/**
 * Log levels with the type prefix written in front of each log entry.
 */
public enum LogLevel {
    DEBUG("D/"),
    ERROR("E/"), //$NON-NLS-1$
    INFO("I/"),
    VERBOSE("V/"),
    WARN("W/"),
    /**
     * Each prefix goes directly before the tag, so ERROR with "SomeTag" gives "E/SomeTag: ".
     */
    WTF("WTF/");

    private final String mType;

    LogLevel(final String type) {
        mType = type;
    }

    public String getType() {
        return mType;
    }
}
