/*
 * Accepts only InternalEvents.Updates delegates, the type the paired runner requires.
 */
package com.braberix.api.shared

class UpdateRequiredDelegateChecker : EventHandler.DelegateChecker {
    override fun shouldExecute(delegate: Any): Boolean {
        return delegate is InternalEvents.Updates
    }
}
