/*
 * Pairs an integer index with a text label; both are set in the constructor and only read
 * afterwards.
 */
package de.zalriza.android.wlanapp.repeaterpositioning.e;

public class IndexedLabel {
    private int index;
    private String label;

    public IndexedLabel(int index, String label) {
        this.index = index;
        this.label = label;
    }

    public int getIndex() {
        return index;
    }

    public String getLabel() {
        return label;
    }
}
