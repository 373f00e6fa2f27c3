/*
 * Wraps a throwable for reporting under its own fixed collection name, with the throwable object
 * as the exception property.
 */
package com.braberix.api.shared.analytics.events

class CrashEvent(var throwable: Throwable) : AnalyticsEvent {

    override val collection: String
        get() = "Crash_7.1014.0"

    override val properties: Map<String, Any>
        get() = mapOf("exception" to throwable)
}
