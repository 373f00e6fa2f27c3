/*
 * Sets up the shared tokenized-sale use case for chip cards by passing a lambda that wraps its
 * argument in a ChipResumeResponseEvent.
 */
package com.braberix.api.paymentsdk.response.application.responseusecase.successfultokenizedsale

import com.braberix.api.paymentsdk.response.domain.ResponseEvent
import com.braberix.api.shared.EventHandler

internal class ChipSuccessfulTokenizedSaleUseCase(
    eventHandler: EventHandler,
) : SuccessfulTokenizedSaleUseCase(
        responseEventLambda = { ResponseEvent.ChipResumeResponseEvent(it) },
        eventHandler = eventHandler,
    )
