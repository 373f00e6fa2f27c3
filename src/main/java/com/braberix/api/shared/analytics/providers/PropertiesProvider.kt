/*
 * The properties added to every analytics event; a null value leaves the property out.
 */
package com.braberix.api.shared.analytics.providers

interface PropertiesProvider {
    val properties: Map<String, Any?>
}
