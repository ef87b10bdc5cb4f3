/*
 * Checked exception with a fixed message for a byte array lacking a TLV attribute.
 */
package de.zalriza.android.wlanapp.nfc;

public class TlvNotFoundException extends Exception {
    public TlvNotFoundException() {
        super("For the given byte[] was no TLV-Attribute found");
    }
}
