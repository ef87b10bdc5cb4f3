/*
 * Callback for loading a Tr064Boxinfo, reporting either the result or a failure.
 */
package de.zalriza.android.wlanapp.callbacks;

import de.zalriza.android.tr064.Tr064Boxinfo;

public interface Tr064BoxInfoListener {
    void onTr064BoxInfoLoaded(Tr064Boxinfo boxInfo);
    void onTr064Failed();
}
