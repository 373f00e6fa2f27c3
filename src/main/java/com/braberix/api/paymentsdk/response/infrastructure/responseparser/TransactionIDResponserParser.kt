/*
 * Copies the transaction ID from any Viscus response that exposes one onto a
 * TransactionIDResponse. Unlike the other parsers here, this class is public, not internal.
 */
package com.braberix.api.paymentsdk.response.infrastructure.responseparser

import com.braberix.api.paymentsdk.response.domain.TransactionID
import com.braberix.api.paymentsdk.response.domain.dto.TransactionIDResponse
import com.braberix.api.shared.networking.crapi.model.response.ViscusTransactionIDRetriever

class TransactionIDResponserParser {
    /**
     * Parse transaction id response (response.transactionID())
     * @param response viscus response from server with transaction id
     * @param responseDTO transactionId response to be updated
     */
    fun parsing(response: ViscusTransactionIDRetriever, responseDTO: TransactionIDResponse) {
        // Replaces the DTO's transactionID with a new TransactionID built directly from the raw
        // value.
        responseDTO.transactionID = TransactionID(response.transactionID())
    }
}
