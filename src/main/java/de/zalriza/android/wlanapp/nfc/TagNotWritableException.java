/*
 * Checked exception with a fixed message for a tag that cannot be written.
 */
package de.zalriza.android.wlanapp.nfc;

public class TagNotWritableException extends Exception {
    public TagNotWritableException() {
        super("Tag is not writable");
    }
}
