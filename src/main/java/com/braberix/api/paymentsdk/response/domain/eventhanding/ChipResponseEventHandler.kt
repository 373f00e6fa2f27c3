/*
 * Registers the chip-card response listeners on an AsyncEventHandler. The ChipResponseComponent
 * builds each listener, and each one is stored under the KClass of the ResponseEvent it handles.
 */
package com.braberix.api.paymentsdk.response.domain.eventhanding

import com.braberix.api.paymentsdk.eventhandling.AsyncEvent
import com.braberix.api.paymentsdk.eventhandling.AsyncEventHandler
import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.response.domain.ResponseEvent
import com.braberix.api.paymentsdk.response.infrastructure.di.ChipResponseComponent

internal fun AsyncEventHandler.chipResponseEvents(chipResponseComponent: ChipResponseComponent) {

    chipResponseComponent.generateChipRefundResponseEventListener().also {
        // The cast is unchecked because of type erasure, so nothing at runtime ties a listener to
        // its key. The key must match the listener's event type.
        this[ResponseEvent.ChipRefundResponseEvent::class] = it as AsyncEventListener<AsyncEvent>
    }

    chipResponseComponent.generatePerformSecondAcEventListener().also {
        this[ResponseEvent.PerformSecondAcResponseEvent::class] = it as AsyncEventListener<AsyncEvent>
    }

    chipResponseComponent.generatePartialApprovalResponseEventListener().also {
        // PartialApprovalResponseEvent is also registered under this same key by the contactless
        // and magstripe functions.
        this[ResponseEvent.PartialApprovalResponseEvent::class] = it as AsyncEventListener<AsyncEvent>
    }

    chipResponseComponent.generateChipTransactionCompleteResponseEventListener().also {
        this[ResponseEvent.ChipTransactionCompleteResponseEvent::class] = it as AsyncEventListener<AsyncEvent>
    }

}
