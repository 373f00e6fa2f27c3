/*
 * Registers the magstripe response listeners from MagstripeResponseComponent on the
 * AsyncEventHandler. There is one for a completed magstripe transaction and one for partial
 * approval, and each is stored under its ResponseEvent class.
 */
package com.braberix.api.paymentsdk.response.domain.eventhanding

import com.braberix.api.paymentsdk.eventhandling.AsyncEvent
import com.braberix.api.paymentsdk.eventhandling.AsyncEventHandler
import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.response.domain.ResponseEvent
import com.braberix.api.paymentsdk.response.infrastructure.di.MagstripeResponseComponent

internal fun AsyncEventHandler.magstripeResponseEvents(magstripeResponseComponent: MagstripeResponseComponent) {

    magstripeResponseComponent.generateMagstripeTransactionCompletedUseCase().also {
        this[ResponseEvent.MagstripeTransactionCompletedEvent::class] = it as AsyncEventListener<AsyncEvent>
    }

    // Partial approval shares this key with the chip and contactless registrations. The component
    // differs, but the event class is the same.
    magstripeResponseComponent.generatePartialApprovalResponseEventListener().also {
        this[ResponseEvent.PartialApprovalResponseEvent::class] = it as AsyncEventListener<AsyncEvent>
    }
}
