/*
 * Carries a repeater's friendly name and its access point list. The activity's handler copies both
 * into the arguments of AccessPointSelectionFragment. The constructor takes the name first and
 * keeps the list reference as given.
 */
package de.zalriza.android.wlanapp.repeaterpositioning.events;

import de.zalriza.android.wlanapp.repeaterpositioning.models.AccessPoint;

import java.util.ArrayList;

public class AccessPointSelectionEvent {

    private ArrayList<AccessPoint> accessPoints;
    private String friendlyName;

    public AccessPointSelectionEvent(String friendlyName, ArrayList<AccessPoint> accessPoints) {
        this.accessPoints = accessPoints;
        this.friendlyName = friendlyName;
    }

    public ArrayList<AccessPoint> getAccessPoints() {
        return accessPoints;
    }

    public String getFriendlyName() {
        return friendlyName;
    }
}
