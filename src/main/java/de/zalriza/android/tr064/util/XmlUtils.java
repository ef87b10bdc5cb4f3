package de.zalriza.android.tr064.util;

import android.text.TextUtils;

/**
 * Escapes text for XML element content and attribute values, and reverses it.
 */
public final class XmlUtils {

    private XmlUtils() {
    }

    /**
     * Replaces {@code & < > " '} by their entities; null gives "".
     */
    public static String escape(String text) {
        return text == null ? "" : TextUtils.htmlEncode(text);
    }

    /**
     * Replaces the five named entities and numeric references ({@code &#65;}, {@code &#x41;}) by
     * their characters; anything else is kept as it is. null gives "".
     */
    public static String unescape(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder result = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            int end = c == '&' ? text.indexOf(';', i) : -1;
            if (end < 0) {
                result.append(c);
                i++;
                continue;
            }
            String entity = text.substring(i + 1, end);
            String replacement = null;
            switch (entity) {
                case "amp": replacement = "&"; break;
                case "lt": replacement = "<"; break;
                case "gt": replacement = ">"; break;
                case "quot": replacement = "\""; break;
                case "apos": replacement = "'"; break;
                default:
                    try {
                        if (entity.startsWith("#x") || entity.startsWith("#X")) {
                            replacement = new String(Character.toChars(Integer.parseInt(entity.substring(2), 16)));
                        } else if (entity.startsWith("#")) {
                            replacement = new String(Character.toChars(Integer.parseInt(entity.substring(1))));
                        }
                    } catch (IllegalArgumentException e) {
                        // not a character reference: kept as it is
                    }
            }
            if (replacement == null) {
                result.append(c);
                i++;
            } else {
                result.append(replacement);
                i = end + 1;
            }
        }
        return result.toString();
    }
}
