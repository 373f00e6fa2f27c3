/*
 * Accepts only InternalEvents.UserPromptResult delegates, matching the paired runner's cast.
 */
package com.braberix.api.shared

class UserPromptResultDelegateChecker : EventHandler.DelegateChecker {
    override fun shouldExecute(delegate: Any): Boolean {
        return delegate is InternalEvents.UserPromptResult
    }
}
