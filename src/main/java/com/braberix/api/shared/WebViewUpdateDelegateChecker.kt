/*
 * Accepts only Events.Misc delegates, the type the paired runner casts to.
 */
package com.braberix.api.shared

class WebViewUpdateDelegateChecker : EventHandler.DelegateChecker {
    override fun shouldExecute(delegate: Any): Boolean {
        return delegate is Events.Misc
    }
}
