/*
 * Carries a map from strings to string lists; DrawerMenuFragment stores it, looks devices up by
 * getMacA(), and rechecks repeater availability.
 */
package de.zalriza.android.wlanapp.events;

import java.util.List;
import java.util.Map;

public class DeviceSsidMapEvent {

    private Map<String, List<String>> ssidMap;

    public DeviceSsidMapEvent(Map<String, List<String>> ssidMap) {
        this.ssidMap = ssidMap;
    }

    public Map<String, List<String>> getSsidMap() {
        return ssidMap;
    }
}
