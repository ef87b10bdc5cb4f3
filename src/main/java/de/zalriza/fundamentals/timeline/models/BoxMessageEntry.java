package de.zalriza.fundamentals.timeline.models;

/**
 * A message of the box itself, identified by its code.
 */
public class BoxMessageEntry extends TimelineEntry {
    private final int code;
    private final String text;

    public BoxMessageEntry(long date, int code, String text) {
        super(date);
        this.code = code;
        this.text = text;
    }

    public int getCode() {
        return this.code;
    }

    /** The text the box sent, shown for codes without a bundled text. */
    public String getText() {
        return this.text;
    }
}
