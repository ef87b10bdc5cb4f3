/*
 * Single callback invoked when the implementer should reload its content.
 */
package de.zalriza.android.wlanapp.listeners;

public interface RefreshListener {
    void onRefresh();
}
