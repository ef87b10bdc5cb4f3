/*
 * Wraps a list of RssiQualityTask configurations, which the activity passes under "extraConfig" to
 * a new AssessmentFragment; the list reference is stored as given.
 */
package de.zalriza.android.wlanapp.repeaterpositioning.events;

import de.zalriza.android.wlanapp.repeaterpositioning.tasks.RssiQualityTask;

import java.util.ArrayList;

public class AssessmentEvent {

    private ArrayList<RssiQualityTask.Configuration> configurations;

    public AssessmentEvent(ArrayList<RssiQualityTask.Configuration> configurations) {
        this.configurations = configurations;
    }

    public ArrayList<RssiQualityTask.Configuration> getConfigurations() {
        return configurations;
    }

}
