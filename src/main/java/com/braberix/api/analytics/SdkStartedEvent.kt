/*
 * An analytics event in the "startedevent" collection with no properties of its own; only the
 * default properties are sent with it.
 */
package com.braberix.api.analytics

import com.braberix.api.shared.analytics.events.AnalyticsEvent
import java.util.HashMap

internal class SdkStartedEvent : AnalyticsEvent {

    override val collection: String get() {
        return "startedevent"
    }

    override val properties: Map<String, Any> get() {
        return HashMap()
    }
}
