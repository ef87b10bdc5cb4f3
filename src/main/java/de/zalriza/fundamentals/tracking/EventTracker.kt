/*
 * Forwards a category and one or two payload values to TrackingHelper.trackEvent, choosing the
 * overload by payload count; any other count throws NotImplementedError.
 */
package de.zalriza.fundamentals.tracking

import de.zalriza.fundamentals.tracking2.TrackingHelper

/**
 * Helper to simplify the tracking process
 */
object EventTracker {
    fun trackEvent(category: String, vararg payload: Any) {
        when (payload.size) {
            1 -> TrackingHelper.trackEvent(category, payload[0].toString())
            2 -> {
                // A second value that is neither a String nor a Long is not tracked.
                when (payload[1]) {
                    is String -> TrackingHelper.trackEvent(category, payload[0].toString(), payload[1].toString())
                    is Long -> TrackingHelper.trackEvent(category, payload[0].toString(), payload[1] as Long)
                }
            }
            else -> throw NotImplementedError()
        }
    }
}
