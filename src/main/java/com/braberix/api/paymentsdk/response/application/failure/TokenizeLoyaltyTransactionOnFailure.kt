/*
 * Ignores the throwable and emits whatever event responseEventLambda builds from an empty
 * ResponseDTO.
 */
package com.braberix.api.paymentsdk.response.application.failure

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.eventhandling.AsyncEvent
import com.braberix.api.paymentsdk.response.application.TransactionOnFailure
import com.braberix.api.paymentsdk.response.domain.ResponseDTO
import com.braberix.api.paymentsdk.response.domain.ResponseEvent

class TokenizeLoyaltyTransactionOnFailure(
    private val responseEventLambda: (ResponseDTO) -> ResponseEvent
) : TransactionOnFailure {
    override fun execute(t: Throwable) {
        val responseDTO = ResponseDTO()
        // The cast throws ClassCastException if the lambda's ResponseEvent is not also an
        // AsyncEvent.
        InstancesManager.asyncEventHandler.handleEvent(responseEventLambda(responseDTO) as AsyncEvent)
    }
}
