/*
 * On a magstripe resume event, sends the payment request through the injected EmvBridge and does
 * not read the event payload.
 */
package com.braberix.api.paymentsdk.response.application.responseusecase.successfultokenizedsale

import com.braberix.api.paymentsdk.emv.EmvBridge
import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.response.domain.ResponseEvent

internal class MagstripeResumeOperationUseCase(
    private val emvBridge: EmvBridge,
) : AsyncEventListener<ResponseEvent.MagstripeResumeResponseEvent> {
    override suspend fun execute(eventPayload: ResponseEvent.MagstripeResumeResponseEvent) {
        emvBridge.sendPaymentRequest()
    }
}
