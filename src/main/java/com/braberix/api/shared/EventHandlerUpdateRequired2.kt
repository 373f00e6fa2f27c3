/*
 * Accepts only InternalEvents.Updates delegates, the type the paired runner requires.
 */
package com.braberix.api.shared

class EventHandlerUpdateRequired2 : EventHandler.DelegateChecker {
    override fun shouldExecute(delegate: Any): Boolean {
        return delegate is InternalEvents.Updates
    }
}
