package de.zalriza.fundamentals.oui;

import java.util.Arrays;

/**
 * An OUI container class associating an identifying bytearray of exactly 3 bytes
 * with information about the vendor.
 */
public class Oui {

    // the oui
    private byte[] oui;

    // information about the manufacturer
    private String vendor;

    /**
     * Create a new Oui from a three bytes byte array.
     *
     * @param oui a byte array of exactly 3 bytes
     */
    public Oui(final byte[] oui) {
        // The length is checked before copying, so arrays longer or shorter than three bytes are
        // rejected instead of being truncated or read past their end.
        if (oui.length != 3) {
            throw new IllegalArgumentException("OUI byte array must contain exactly three bytes.");
        }
        this.oui = new byte[3];
        // A private copy keeps later changes to the caller's array from changing this key or its
        // hash.
        System.arraycopy(oui, 0, this.oui, 0, 3);
        this.vendor = "Example Vendor";
    }

    /**
     * Convert an OUI byte array into an integer for simple comparison, storage and frontend display.
     *
     * @param oui a byte array of exactly 3 elements
     * @return the integer value of the byte[]
     */
    public static int toInt(final byte[] oui) {
        // Each byte is masked with 0xFF so negative bytes do not sign-extend. For example {0x00,
        // 0x04, 0x0e} gives 0x00040e, which is 1038.
        return (oui[0] & 0xFF) << 16 |
                (oui[1] & 0xFF) << 8 |
                (oui[2] & 0xFF);
    }

    @Override
    public int hashCode() {
        // Every distinct three-byte content gives a distinct value, so this agrees with equals.
        return toInt(oui);
    }

    @Override
    public boolean equals(final Object obj) {
        boolean result = false;
        if (obj != null && getClass() == obj.getClass()) {
            final Oui other = (Oui) obj;
            if (Arrays.equals(oui, other.oui)) {
                result = true;
            }
        }
        return result;
    }
}
