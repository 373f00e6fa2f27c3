/*
 * A free-form event whose collection is the action name prefixed with action_, filled in through
 * property calls.
 */
package com.braberix.api.shared.analytics.events

class ActionEvent(action: String) : AnalyticsEvent {

    override val collection: String = "action_$action"

    override val properties: MutableMap<String, Any> = HashMap()

    fun property(key: String, value: Any?) {
        // Null values are skipped, not stored.
        if (value != null) {
            properties[key] = value
        }
    }

}
