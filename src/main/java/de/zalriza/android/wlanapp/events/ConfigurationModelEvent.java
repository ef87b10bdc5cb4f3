/*
 * Immutable wrapper carrying one WifiConfigurationModel in a public final field, stored as given,
 * null included.
 */
package de.zalriza.android.wlanapp.events;

import de.zalriza.android.wlanapp.models.WifiConfigurationModel;

/**
 * Event containing the wifi configuration model
 */
public class ConfigurationModelEvent {
    public final WifiConfigurationModel model;

    public ConfigurationModelEvent(WifiConfigurationModel model) {
        this.model = model;
    }
}
