/*
 * Reports a throwable under a fixed collection name. The exception property holds the throwable
 * object itself.
 */
package com.braberix.api.shared.analytics.events

class CloudCrashEvent(var throwable: Throwable) : AnalyticsEvent {

    override val collection: String
        get() = "Cloud_Crash_7.1014.0"

    override val properties: Map<String, Any>
        get() = mapOf("exception" to throwable)
}
