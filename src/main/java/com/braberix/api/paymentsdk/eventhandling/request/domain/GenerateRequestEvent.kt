/*
 * Defines the events that ask for a request to be generated, one for each card entry method (chip,
 * magstripe, contactless) and operation (sale, pre-authorization, refund). There are also events
 * for tokenizing, reversal, resending and card PAN requests. All but one are data objects, so each
 * event is a single shared instance and carries no data.
 */
package com.braberix.api.paymentsdk.eventhandling.request.domain

import com.braberix.api.paymentsdk.eventhandling.AsyncEvent
import com.braberix.api.paymentsdk.response.domain.ProcessedAmount
import com.braberix.api.paymentsdk.response.domain.ResponseDTO
import com.braberix.api.shared.MessageReasonCode
import com.braberix.api.shared.MessageType

sealed class GenerateRequestEvent: AsyncEvent {
    data object ChipSale: GenerateRequestEvent()
    data object TokenizeCard: GenerateRequestEvent()
    data object MagstripeSale: GenerateRequestEvent()
    data object MagstripePreAuthorization: GenerateRequestEvent()
    data object MagstripeRefund: GenerateRequestEvent()
    data object ContactlessSale: GenerateRequestEvent()
    data object ContactlessPreAuthorization: GenerateRequestEvent()
    data object ContactlessRefund: GenerateRequestEvent()
    data object ChipPreAuthorization: GenerateRequestEvent()
    data object ChipRefund: GenerateRequestEvent()
    data object Reversal: GenerateRequestEvent()
    data object TokenizedOperation: GenerateRequestEvent()
    data object ResendRequest: GenerateRequestEvent()
    data object CardPan: GenerateRequestEvent()
    /**
     * This is the only event that carries data: the reason code, the message type and the response
     * it reverses. Being a data class, two instances are equal when their fields match.
     * partiallyApprovedAmount defaults to null when no partial amount is given.
     */
    data class  ForcedReversal(
        val code: MessageReasonCode,
        val messageType: MessageType,
        val responseDTO: ResponseDTO,
        val partiallyApprovedAmount: ProcessedAmount? = null): GenerateRequestEvent()
}
