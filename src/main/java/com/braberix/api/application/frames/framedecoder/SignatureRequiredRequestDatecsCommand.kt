/*
 * Turns a signature-required frame into a SignatureRequest and passes it, with the device, to the
 * event handler's signatureRequired callback. It also sets the force-shared-secret-challenge flag.
 */
package com.braberix.api.application.frames.framedecoder

import com.braberix.api.EftCommandParser
import com.braberix.api.domain.ForceSSChallengue
import com.braberix.api.domain.Frame
import com.braberix.api.domain.TransactionStatusHandler
import com.braberix.api.shared.Device
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.SignatureRequest

class SignatureRequiredRequestDatecsCommand(
        private val frame: Frame,
        private val forceSSChallengue: ForceSSChallengue,
        private val transactionStatusHandler: TransactionStatusHandler,
        private val device: Device,
        private val eventHandler: EventHandler
) : DatecsCommand {

    override fun execute(): Boolean {
        // Set before parsing, so the flag is already true if parseSignatureRequest throws.
        forceSSChallengue.value = true
        EftCommandParser.parseSignatureRequest(frame).run {
            eventHandler.signatureRequired(SignatureRequest(this), device)
        }
        // Always returns true once the handler call completes, and nothing is enqueued.
        return true
    }

}
