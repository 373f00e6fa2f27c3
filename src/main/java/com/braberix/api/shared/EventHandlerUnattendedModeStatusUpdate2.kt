/*
 * Selects delegates implementing UnattendedModeEvent, guarding the cast done by the paired runner.
 */
package com.braberix.api.shared

class EventHandlerUnattendedModeStatusUpdate2 : EventHandler.DelegateChecker {
    override fun shouldExecute(delegate: Any): Boolean {
        return delegate is Events.UnattendedModeEvent
    }
}
