/*
 * Selects delegates implementing UnattendedModeEvent, guarding the cast done by the paired runner.
 */
package com.braberix.api.shared

class UnattendedModeStatusUpdateDelegateChecker : EventHandler.DelegateChecker {
    override fun shouldExecute(delegate: Any): Boolean {
        return delegate is Events.UnattendedModeEvent
    }
}
