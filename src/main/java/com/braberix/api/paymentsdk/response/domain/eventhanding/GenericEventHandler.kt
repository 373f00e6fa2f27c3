/*
 * Registers the two listeners that ResponseComponent builds, one for generic responses and one for
 * reversal responses. Each is keyed on the AsyncEventHandler by its ResponseEvent class.
 */
package com.braberix.api.paymentsdk.response.domain.eventhanding

import com.braberix.api.paymentsdk.eventhandling.AsyncEvent
import com.braberix.api.paymentsdk.eventhandling.AsyncEventHandler
import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.response.domain.ResponseEvent
import com.braberix.api.paymentsdk.response.infrastructure.di.ResponseComponent

internal fun AsyncEventHandler.genericResponseEvents(responseComponent: ResponseComponent) {
    responseComponent.generateGenericResponseUseCase().also {
        this[ResponseEvent.GenericResponseEvent::class] = it as AsyncEventListener<AsyncEvent>
    }

    // Reversal responses have their own key here, separate from the forced-reversal registration.
    responseComponent.generateReversalResponseUseCase().also {
        this[ResponseEvent.ReversalResponseEvent::class] = it as AsyncEventListener<AsyncEvent>
    }
}
