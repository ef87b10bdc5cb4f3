package de.zalriza.fundamentals.oui;

/**
 * A MAC address parsed from "aa:bb:cc:dd:ee:ff", "aa-bb-cc-dd-ee-ff" or "aabbccddeeff".
 */
public class MacAddress {

    private final byte[] bytes;

    /**
     * @throws IllegalArgumentException if the string is null or holds a part that is not hex
     */
    public MacAddress(String mac) {
        if (mac == null) {
            throw new IllegalArgumentException("mac is null");
        }
        String[] parts = mac.trim().split("[:-]");
        if (parts.length == 1 && parts[0].length() == 12) {
            parts = parts[0].split("(?<=\\G..)");
        }
        bytes = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].length() > 2) {
                throw new IllegalArgumentException("not a mac address: " + mac);
            }
            bytes[i] = (byte) Integer.parseInt(parts[i], 16);
        }
    }

    public byte[] getBytes() {
        return bytes;
    }

    public boolean isValid() {
        return bytes.length == 6;
    }

    /**
     * A universally administered address has the U/L bit (0x02) of its first octet clear.
     */
    public static boolean isUniversal(String mac) {
        return (new MacAddress(mac).getBytes()[0] & 0x02) == 0;
    }
}
