/*
 * Builds the single forced-reversal listener with ForcedReversalResponseComponent and stores it
 * under the ForcedReversalResponseEvent class key; each call of this function asks the component
 * for a listener again.
 */
package com.braberix.api.paymentsdk.response.domain.eventhanding

import com.braberix.api.paymentsdk.eventhandling.AsyncEvent
import com.braberix.api.paymentsdk.eventhandling.AsyncEventHandler
import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.response.domain.ResponseEvent
import com.braberix.api.paymentsdk.response.infrastructure.di.ForcedReversalResponseComponent

internal fun AsyncEventHandler.forcedReversalEvents(forcedReversalResponseComponent: ForcedReversalResponseComponent) {

    forcedReversalResponseComponent.generateForcedReversalResponseUseCase().also {
        this[ResponseEvent.ForcedReversalResponseEvent::class] = it as AsyncEventListener<AsyncEvent>
    }

}
