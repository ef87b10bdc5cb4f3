/*
 * Wraps a list of RssiQualityTask configurations. It has the same shape as AssessmentEvent, but
 * its separate type lets subscribers tell the two apart.
 */
package de.zalriza.android.wlanapp.repeaterpositioning.events;

import de.zalriza.android.wlanapp.repeaterpositioning.tasks.RssiQualityTask;

import java.util.ArrayList;

public class ConfigurationListEvent {

    private ArrayList<RssiQualityTask.Configuration> configurations;

    public ConfigurationListEvent(ArrayList<RssiQualityTask.Configuration> configurations) {
        this.configurations = configurations;
    }

    public ArrayList<RssiQualityTask.Configuration> getConfigurations() {
        return configurations;
    }

}
