/*
 * Sends analytics events somewhere, each with the system properties of the moment.
 */
package com.braberix.api.shared.analytics.providers

import com.braberix.api.shared.analytics.events.AnalyticsEvent

interface AnalyticsProvider {
    fun track(event: AnalyticsEvent, defaultProperties: Map<String, Any>)
}
