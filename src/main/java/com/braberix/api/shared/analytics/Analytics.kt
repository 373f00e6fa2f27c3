/*
 * Sends each tracked event to a single registered provider, together with the system properties.
 * Configuration calls return the object so they can be chained. If no provider has been set, track
 * builds the property map and then sends nothing.
 */
package com.braberix.api.shared.analytics

import com.braberix.api.shared.analytics.events.AnalyticsEvent
import com.braberix.api.shared.analytics.providers.AnalyticsProvider
import com.braberix.api.shared.analytics.providers.NoPropertiesProvider
import com.braberix.api.shared.analytics.providers.PropertiesProvider

object Analytics {

    private val providers = mutableListOf<AnalyticsProvider>()
    private var systemPropertiesProvider: PropertiesProvider = NoPropertiesProvider()

    /**
     * Only the first provider is kept. Later calls leave the list unchanged and just return the
     * object.
     */
    fun provider(provider: AnalyticsProvider): Analytics {
        if (providers.isEmpty()) {
            providers.add(provider)
        }
        return this
    }

    fun systemProperties(provider: PropertiesProvider): Analytics {
        this.systemPropertiesProvider = provider
        return this
    }

    fun track(event: AnalyticsEvent) {
        val properties = mutableMapOf<String, Any>()
        // System properties are read again on every call, and entries with null values are
        // dropped.
        systemPropertiesProvider.properties.forEach {
            if (it.value != null) {
                properties[it.key] = it.value!!
            }
        }
        providers.forEach {
            // Failures of a single provider are ignored
            try {
                it.track(event, properties)
            } catch (e: Exception) {
            }
        }
    }

}
