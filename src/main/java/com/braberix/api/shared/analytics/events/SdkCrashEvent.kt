/*
 * Sends a throwable under a separate fixed collection name, passing the throwable itself as the
 * exception property.
 */
package com.braberix.api.shared.analytics.events

class SdkCrashEvent(var throwable: Throwable) : AnalyticsEvent {

    override val collection: String
        get() = "Sdk_Crash_7.1014.0"

    override val properties: Map<String, Any>
        get() = mapOf("exception" to throwable)
}
