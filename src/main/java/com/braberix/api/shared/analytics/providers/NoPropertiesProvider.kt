/*
 * Adds no properties to analytics events.
 */
package com.braberix.api.shared.analytics.providers

class NoPropertiesProvider : PropertiesProvider {
    override val properties: Map<String, Any?> = emptyMap()
}
