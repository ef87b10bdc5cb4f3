/*
 * Wraps one RepeaterAssessment model for posting as an event; the reference is stored as passed,
 * without a copy.
 */
package de.zalriza.android.wlanapp.repeaterpositioning.events;

import de.zalriza.android.wlanapp.repeaterpositioning.models.RepeaterAssessment;

public class RepeaterModelEvent {

    private RepeaterAssessment model;

    public RepeaterModelEvent(RepeaterAssessment model) {
        this.model = model;
    }

    public RepeaterAssessment getModel() {
        return model;
    }

}
