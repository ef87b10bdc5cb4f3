/*
 * Checked exception with a fixed message for an unsupported tag technology.
 */
package de.zalriza.android.wlanapp.nfc;

public class TagTechnologyUnsupportedException extends Exception {
    public TagTechnologyUnsupportedException() {
        super("Tag technology is not supported");
    }
}
