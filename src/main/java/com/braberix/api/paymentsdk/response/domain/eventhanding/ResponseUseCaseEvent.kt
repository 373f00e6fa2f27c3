/*
 * Declares the events raised by response use cases. Their classes serve as keys when listeners for
 * them are registered on the AsyncEventHandler.
 */
package com.braberix.api.paymentsdk.response.domain.eventhanding

import com.braberix.api.paymentsdk.eventhandling.AsyncEvent

sealed class ResponseUseCaseEvent : AsyncEvent {

    /**
     * Event triggered when a transaction is considered duplicated.
     */
    data object DuplicatedTransaction : ResponseUseCaseEvent()

    /**
     * Event triggered when the configuration has been updated.
     */
    data object UpdateConfig : ResponseUseCaseEvent()
}
