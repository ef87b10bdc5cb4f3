// Stand-in for the analytics hit builders (com.google.android.gms.analytics.HitBuilders), with the members
// TrackingHelper calls: each builds the hit's parameter map.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds analytics hits as maps of parameters keyed like "&t" for hit type; each build call
 * returns a new map.
 */
public class HitBuilders {

    /** ScreenViewBuilder */
    public static class a_2 {
        /** build() */
        public Map<String, String> a() {
            Map<String, String> hit = new HashMap<>();
            hit.put("&t", "screenview");
            return hit;
        }
    }

    public static class EventBuilder {
        private final Map<String, String> hit = new HashMap<>();

        public EventBuilder() {
            hit.put("&t", "event");
        }

        /** setCategory(category) */
        public EventBuilder a(String category) {
            hit.put("&ec", category);
            return this;
        }

        /** setAction(action) */
        public EventBuilder b(String action) {
            hit.put("&ea", action);
            return this;
        }

        /** setLabel(label) */
        public EventBuilder c(String label) {
            hit.put("&el", label);
            return this;
        }

        public EventBuilder setValue(long value) {
            hit.put("&ev", Long.toString(value));
            return this;
        }

        /** build() */
        public Map<String, String> a() {
            return new HashMap<>(hit);
        }
    }
}
