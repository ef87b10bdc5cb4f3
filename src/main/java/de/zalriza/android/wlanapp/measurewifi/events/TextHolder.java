/*
 * Holds one string, which is read back through getText.
 */
package de.zalriza.android.wlanapp.measurewifi.events;

public class TextHolder {
    private String text;

    public String getText() {
        return text;
    }
}
