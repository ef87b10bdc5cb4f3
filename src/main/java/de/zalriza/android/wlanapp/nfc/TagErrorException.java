/*
 * Checked exception carrying a caller-supplied message about a tag error.
 */
package de.zalriza.android.wlanapp.nfc;

public class TagErrorException extends Exception {
    public TagErrorException(String message) {
        super(message);
    }
}
