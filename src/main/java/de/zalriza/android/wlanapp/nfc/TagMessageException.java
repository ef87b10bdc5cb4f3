/*
 * Checked exception carrying a caller-supplied message about a tag message.
 */
package de.zalriza.android.wlanapp.nfc;

public class TagMessageException extends Exception {
    public TagMessageException(String message) {
        super(message);
    }
}
