/*
 * Builds a Runnable that reports a nullable acceptance flag, which may be true, false or null, to
 * a SignatureResult delegate.
 */
package com.braberix.api.shared

class SignatureResultRunner(private val accepted: Boolean?)
    : EventHandler.EventRunner {
    override fun getRunnableForDelegate(delegate: Any): Runnable = Runnable {
        (delegate as InternalEvents.SignatureResult).signatureResult(accepted)
    }
}
