/*
 * Builds a Runnable that passes a nullable signature request and the device to a SignatureRequired
 * delegate.
 */
package com.braberix.api.shared

class SignatureRequiredRunner(private val request: SignatureRequest, private val device: Device)
    : EventHandler.EventRunner {
    override fun getRunnableForDelegate(delegate: Any): Runnable = Runnable {
        (delegate as Events.SignatureRequired).signatureRequired(request,device)
    }
}
