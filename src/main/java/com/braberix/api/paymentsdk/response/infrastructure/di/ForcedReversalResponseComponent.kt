/*
 * Sub-graph that handles the answer to a forced reversal, bound to the amount, currency, the
 * response being reversed and the message type of the request.
 */
package com.braberix.api.paymentsdk.response.infrastructure.di

import com.braberix.api.paymentsdk.response.application.responseusecase.ForcedReversalResponseUseCase
import com.braberix.api.paymentsdk.response.domain.ResponseDTO
import com.braberix.api.paymentsdk.response.infrastructure.retrofit.ForcedReversalResponseRetrofitListener
import com.braberix.api.shared.Currency
import com.braberix.api.shared.MessageType

internal interface ForcedReversalResponseComponent {
    fun generateForcedReversalResponseRetrofitListener(): ForcedReversalResponseRetrofitListener
    fun generateForcedReversalResponseUseCase(): ForcedReversalResponseUseCase

    interface Factory {
        fun create(amount: String, currency: Currency, responseDTO: ResponseDTO, requestMessage: MessageType): ForcedReversalResponseComponent
    }
}
