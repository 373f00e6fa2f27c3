/*
 * The contract that every event passed to Analytics.track implements.
 */
package com.braberix.api.shared.analytics.events

import java.util.Date

interface AnalyticsEvent {

    val collection: String
    /**
     * Each read builds a new Date, so the value is the time of the read, not of creation.
     */
    val data: Date
        get() = Date()
    val properties: Map<String, Any>

}
