/*
 * Describes an analytics event that puts the given logs and screenshot strings into the
 * "BugReport" collection, keyed by those two names.
 */
package com.braberix.api.analytics

import com.braberix.api.shared.analytics.events.AnalyticsEvent

internal class BugReportEvent(
    private val logs: String,
    private val screenshot: String
) : AnalyticsEvent {

    override val collection: String get() {
        return "BugReport"
    }

    override val properties: Map<String, Any> get() {
        return mapOf(
            "logs" to logs,
            "screenshot" to screenshot
        )
    }
}
