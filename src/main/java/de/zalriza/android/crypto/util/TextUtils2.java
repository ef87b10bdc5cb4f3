/*
 * Null-tolerant emptiness check for character sequences.
 */
package de.zalriza.android.crypto.util;

public class TextUtils2 {
    public static boolean isNullOrEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
