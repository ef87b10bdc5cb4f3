/*
 * Small null-tolerant helpers for CharSequence checks.
 */
package de.zalriza.android.tr064.util;

public class StringUtils {

    /**
     * Null and zero-length values both count as empty.
     */
    public static boolean isEmpty(CharSequence p) {
        return p == null || p.length() == 0;
    }

    /**
     * Returns true if the contents of both CharSequences are equal.
     */
    public static boolean contentEquals(CharSequence a, CharSequence b) {
        boolean rc = true;

        // The same reference, including both null, is equal, while one null or differing lengths
        // is not. Two Strings use String.equals; mixed types compare char by char, so "ab" and a
        // StringBuilder holding "ab" are equal.
        if (a != b) {
            if (a == null || b == null || a.length() != b.length()) {
                rc = false;
            } else {
                if (a instanceof String && b instanceof String) {
                    rc = a.equals(b);
                } else {
                    for (int i = 0; i < a.length(); i++) {
                        if (a.charAt(i) != b.charAt(i)) {
                            rc = false;
                            break;
                        }
                    }
                }
            }
        }

        return rc;
    }
}
