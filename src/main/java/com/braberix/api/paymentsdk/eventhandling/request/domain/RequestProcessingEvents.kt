/*
 * Declares the closed set of asynchronous request events, each wrapping the request body it
 * carries. Because the base class is sealed, a `when` over these events can be checked for
 * exhaustiveness, so adding a variant forces every such match to handle it.
 */
package com.braberix.api.paymentsdk.eventhandling.request.domain

import com.braberix.api.paymentsdk.eventhandling.AsyncEvent
import com.braberix.api.paymentsdk.response.domain.ResponseDTO
import com.braberix.api.shared.MessageType
import com.braberix.api.shared.networking.crapi.model.AuthorizationRequest
import com.braberix.api.shared.networking.crapi.model.CardPanRequest
import com.braberix.api.shared.networking.crapi.model.ConfigRequest
import com.braberix.api.shared.networking.crapi.model.PaymentRequest
import com.braberix.api.shared.networking.crapi.model.PreAuthorizationRequest
import com.braberix.api.shared.networking.crapi.model.RefundRequest
import com.braberix.api.shared.networking.crapi.model.ReversalRequest
import com.braberix.api.shared.networking.crapi.model.SoftwareUpdateRequest
import com.braberix.api.shared.networking.crapi.model.TokenizeRequest

sealed class RequestProcessingEvents : AsyncEvent {
    data class Payment(
        val body: PaymentRequest
    ) : RequestProcessingEvents()

    data class Refund(
        val body: RefundRequest
    ) : RequestProcessingEvents()

    /**
     * Unlike Reversal, this variant carries a response and a message type alongside the same
     * ReversalRequest body.
     */
    data class ForcedReversal(
        val body: ReversalRequest,
        val responseDTO: ResponseDTO,
        val messageType: MessageType
    ) : RequestProcessingEvents()

    data class Reversal(
        val body: ReversalRequest
    ) : RequestProcessingEvents()

    data class PreAuthorization(
        val body: PreAuthorizationRequest
    ) : RequestProcessingEvents()

    data class Authorization(
        val body: AuthorizationRequest
    ) : RequestProcessingEvents()

    data class Config(
        val body: ConfigRequest
    ) : RequestProcessingEvents()

    data class Tokenization(
        val body: TokenizeRequest
    ) : RequestProcessingEvents()

    data class CardPan(
        val body: CardPanRequest
    ) : RequestProcessingEvents()

    data class Software(
        val body: SoftwareUpdateRequest
    ) : RequestProcessingEvents()

    /**
     * Shares TokenizeRequest with Tokenization. Data-class equality also compares the class, so
     * the two never compare equal even with identical bodies. Handlers must tell them apart by
     * type.
     */
    data class TokenizedOperation(
        val body: TokenizeRequest
    ) : RequestProcessingEvents()

    /**
     * Shares RefundRequest with Refund and is likewise told apart only by its type.
     */
    data class LinkedRefund(
        val body: RefundRequest
    ) : RequestProcessingEvents()
}
