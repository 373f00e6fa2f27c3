/*
 * Registers listeners with the event handler and remembers them so they can all be unregistered in
 * one call.
 */
package com.braberix.api.cloud.domain

import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.Logger

class SdkEventsRegister @JvmOverloads constructor(
    private val eventHandler: EventHandler,
    private val list: MutableList<Any> = mutableListOf()
) {

    fun registerListener(listener: Any) {
        eventHandler.registerEventsDelegate(listener)
        // Appended even if already present, so a listener registered twice is unregistered twice.
        list.add(listener)
    }

    fun unregisterAllListener() {
        list.forEach {
            val result = eventHandler.unregisterEventsDelegate(it)
            if (!result) {
                Logger.info("SDK EVENTS REGISTER - Unable to unregister listener: $it")
            }
        }
        // Cleared even when some unregistrations fail; those failures are only logged.
        list.clear()
    }
}
