/*
 * Sets up the shared tokenized-sale use case for contactless cards by passing a lambda that wraps
 * its argument in a ContactlessResumeResponseEvent.
 */
package com.braberix.api.paymentsdk.response.application.responseusecase.successfultokenizedsale

import com.braberix.api.paymentsdk.response.domain.ResponseEvent
import com.braberix.api.shared.EventHandler

internal class ContactlessSuccessfulTokenizedSaleUseCase(
    eventHandler: EventHandler,
) : SuccessfulTokenizedSaleUseCase(
        responseEventLambda = { ResponseEvent.ContactlessResumeResponseEvent(it) },
        eventHandler = eventHandler,
    )
