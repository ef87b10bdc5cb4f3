/*
 * Wraps a single Tr064Boxinfo reference for posting as an event, exposed only through a getter.
 */
package de.zalriza.android.wlanapp.repeaterpositioning.events;

import de.zalriza.android.tr064.Tr064Boxinfo;

public class BoxinfoEvent {

    private Tr064Boxinfo boxinfo;

    public BoxinfoEvent(Tr064Boxinfo boxinfo) {
        this.boxinfo = boxinfo;
    }

    public Tr064Boxinfo getBoxinfo() {
        return boxinfo;
    }

}
