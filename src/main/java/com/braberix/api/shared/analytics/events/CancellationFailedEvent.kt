/*
 * An event for a failed cancellation, carrying its code, request and response as properties. The
 * map is rebuilt on each read.
 */
package com.braberix.api.shared.analytics.events

class CancellationFailedEvent(val code: String, val request: String, val response: String) :
    AnalyticsEvent {

    override val collection: String
        get() = "failed_cancellations"

    override val properties: Map<String, Any>
        get() = mapOf(
            "code" to code,
            "request" to request,
            "response" to response
        )
}
