/*
 * Registers the contactless response listeners on an AsyncEventHandler, covering authorization,
 * completion, PIN entry for SCA, partial approval and SCA fallback. Each listener comes from
 * ContactlessResponseComponent and is stored under the KClass of the ResponseEvent it serves.
 */
package com.braberix.api.paymentsdk.response.domain.eventhanding

import com.braberix.api.paymentsdk.eventhandling.AsyncEvent
import com.braberix.api.paymentsdk.eventhandling.AsyncEventHandler
import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.response.domain.ResponseEvent
import com.braberix.api.paymentsdk.response.infrastructure.di.ContactlessResponseComponent

internal fun AsyncEventHandler.contactlessResponseEvents(contactlessResponseComponent: ContactlessResponseComponent) {

    contactlessResponseComponent.generateContactlessAuthorizationResponseUseCase().also {
        this[ResponseEvent.ContactlessAuthorizationResponseEvent::class] = it as AsyncEventListener<AsyncEvent>
    }

    contactlessResponseComponent.generateContactlessTransactionCompleted().also {
        this[ResponseEvent.ContactlessTransactionCompletedEvent::class] = it as AsyncEventListener<AsyncEvent>
    }

    contactlessResponseComponent.generateEnterPinScaResponseUseCase().also {
        this[ResponseEvent.EnterPinScaResponseEvent::class] = it as AsyncEventListener<AsyncEvent>
    }

    // This is the same key that the chip and magstripe registrations use. Which partial-approval
    // listener the handler ends up with depends on which of those functions ran, and in what
    // order.
    contactlessResponseComponent.generatePartialApprovalResponseEventListener().also {
        this[ResponseEvent.PartialApprovalResponseEvent::class] = it as AsyncEventListener<AsyncEvent>
    }

    contactlessResponseComponent.generateFallbackSCAResponseUseCase().also {
        this[ResponseEvent.FallbackSCAResponseEvent::class] = it as AsyncEventListener<AsyncEvent>
    }
}
