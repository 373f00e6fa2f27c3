/*
 * Sets up the shared tokenized-sale use case for magstripe cards by passing a lambda that wraps
 * its argument in a MagstripeResumeResponseEvent.
 */
package com.braberix.api.paymentsdk.response.application.responseusecase.successfultokenizedsale

import com.braberix.api.paymentsdk.response.domain.ResponseEvent
import com.braberix.api.shared.EventHandler

internal class MagstripeSuccessfulTokenizedSaleUseCase(
    eventHandler: EventHandler,
) : SuccessfulTokenizedSaleUseCase(
        responseEventLambda = { ResponseEvent.MagstripeResumeResponseEvent(it) },
        eventHandler = eventHandler,
    )
