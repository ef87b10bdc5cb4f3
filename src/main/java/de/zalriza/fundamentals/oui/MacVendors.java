package de.zalriza.fundamentals.oui;

import android.annotation.SuppressLint;

import de.zalriza.fundamentals.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Collection of organizational unique ids (OUI) and validation methods to check if a corresponding mac address is valid and from a known vendor.
 */
public class MacVendors {

    // the OUI table
    private static final OuiTable table = new OuiTable();

    static {
        // Each prefix is stored as given and also as three derived locally administered variants,
        // so a lookup matches any of the four.
        table.registerAll(
                "00040e",
                "00150c",
                "001a4f",
                "001c4a",
                "001f3f",
                "0024fe",
                "0896d7",
                "246511",
                "3431c4",
                "3481c4",
                "9cc7a6",
                "bc0543",
                "c02506",
                "c80e14",
                "5C4979",
                "3810D5",
                "E0286D",
                "CCCE1E",
                "444E6D",
                "E8DF70",
                "7CFF4D"
        );
    }

    /**
     * Convert a String of hexadecimal values into a byte array.
     *
     * @param hex a String of hexadecimal values in one big chunk, like: 0011223344ef
     * @return a byte array containing the given hex string
     */
    public static byte[] hexToBytes(final String hex) {
        // Expects an even number of hex digits, two per byte. Character.digit accepts both cases,
        // so mixed-case entries such as "5C4979" parse the same as lowercase ones.
        final int len = hex.length();
        final byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            // For example "00040e" becomes {0x00, 0x04, 0x0e}.
            data[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4) + Character.digit(hex.charAt(i + 1), 16));
        }
        return data;
    }

    /**
     * Check if a mac address has a OUI from a known vendor.
     *
     * @param mac an input mac address, invalid strings will cause a call to return false
     * @return true if the mac address is valid and has a OUI from a known vendor, false otherwise
     */
    public static boolean isKnownMac(String mac) {
        try {
            // Null and empty strings skip parsing and return false. An IllegalArgumentException
            // while building the address is swallowed, so the result is also false.
            if (!StringUtils.isEmpty(mac)) {
                return isKnownAddress(new MacAddress(mac));
            }
        } catch (IllegalArgumentException e) {
            /* no op */
        }
        return false;
    }

    /**
     * Check if the MacAddress has a OUI from a known vendor.
     *
     * @param address a valid MacAddress
     * @return true if the OUI from the MacAddress exists in the ouiTable, false otherwise
     */
    public static boolean isKnownAddress(final MacAddress address) {
        // Only bytes 0 to 2 of the address are used. They are packed the same way as the table
        // keys.
        return table.find(Oui.toInt(address.getBytes())) != null;
    }

    /**
     * Check if a mac address is a locally administered variant of a known vendor OUI, as the
     * vendor's devices use for their guest and derived networks.
     *
     * @param mac an input mac address, invalid strings will cause a call to return false
     */
    public static boolean isGuestMac(String mac) {
        return isKnownMac(mac) && !MacAddress.isUniversal(mac);
    }

    /**
     * Check if a mac address has a valid format.
     *
     * @param mac an input mac address as a String
     * @return true if the mac address has a supported format, false if not.
     */
    public static boolean isValidMac(String mac) {
        // Unlike isKnownMac, exceptions from constructing the MacAddress are not caught here.
        return new MacAddress(mac).isValid();
    }

    /**
     * Private helper class that packs multiple locally administered addresses under a single arbitrary OUI
     * and registers them in a HashMap.
     */
    private static class OuiTable {

        // the table to store all OUIs in
        @SuppressLint("UseSparseArrays")
        private final Map<Integer, Oui> byOui = new HashMap<>();

        void registerAll(String... ouiList) {
            for (String oui : ouiList) {
                addOui(new Oui(hexToBytes(oui)));
                // The prefix string is parsed again as a number for the derived variants.
                registerPrefix(oui);
            }
        }

        /**
         * Transform a mac prefix into possible different corresponding oui.
         *
         * @param macPrefix a mac prefix, assumed to be in network byte order
         */
        private void registerPrefix(String macPrefix) {
            // Six hex digits give a 24-bit value, for example "00040e" becomes 0x00040e.
            int ouiBytes = Integer.parseInt(macPrefix, 16);

            addOui(new Oui(deriveOui(ouiBytes, 0)));
            addOui(new Oui(deriveOui(ouiBytes, 1)));
            addOui(new Oui(deriveOui(ouiBytes, 2)));
        }

        private void addOui(Oui oui) {
            // Keyed by the 24-bit value. An entry with the same value replaces the earlier one.
            byOui.put(oui.hashCode(), oui);
        }

        /**
         * Create a new OUI from a globally unique OUI and create a locally administered address.
         *
         * @param originalOui original byte value corresponding to a globally administered Oui
         * @param cycleCounter offset added to the three cycle bits above the locally administered bit
         */
        private byte[] deriveOui(final int originalOui, final int cycleCounter) {
            // Takes bits 18 to 20, the three bits above the locally administered bit 17, and adds
            // the counter. The sum is wrapped modulo 8 on the next line.
            int ulmCycleBits = ((originalOui >> 18) & 0x07) + cycleCounter;
            // Clears bits 18 to 20, writes the cycle bits there and sets bit 17. For example
            // 0x00040e gives 0x02040e, 0x06040e and 0x0a040e for counters 0, 1 and 2.
            int derived = ((ulmCycleBits & 0x07) << 18) | 0x20000 | (~0x1c0000 & originalOui);
            return toBytes(derived);
        }

        /**
         * Convert an integer into a three element byte array.
         *
         * @param value integer a value to convert
         * @return a three element byte array
         */
        byte[] toBytes(final int value) {
            // Keeps only the low 24 bits, most significant byte first. This reverses Oui.toInt for
            // values below 2^24.
            return new byte[] { (byte) (value >>> 16), (byte) (value >>> 8), (byte) (value) };
        }

        public Oui find(Integer ouiBytes) {
            // Returns null when the key is absent, and callers test for that.
            return byOui.get(ouiBytes);
        }
    }
}
