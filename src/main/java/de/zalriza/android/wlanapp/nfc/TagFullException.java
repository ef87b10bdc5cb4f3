/*
 * Checked exception with a fixed message, raised when a tag lacks space.
 */
package de.zalriza.android.wlanapp.nfc;

public class TagFullException extends Exception {
    public TagFullException() {
        super("Not enough space on tag");
    }
}
