/*
 * Works out the processed and total amounts of a response. It prefers the values in the Viscus
 * monetary response and falls back to the request's currency and amount when the response lacks
 * them.
 */
package com.braberix.api.paymentsdk.response.infrastructure.responseparser

import com.braberix.api.paymentsdk.response.domain.ProcessedAmount
import com.braberix.api.paymentsdk.response.domain.TotalAmount
import com.braberix.api.paymentsdk.response.domain.dto.AmountResponseDTO
import com.braberix.api.shared.Currency
import com.braberix.api.shared.networking.crapi.model.response.ViscusMonetaryResponse

class MonetaryResponseResponseParser {
    /**
     * Parse viscus response to monetary response fields
     * @param response monetary response fields (ViscusMonetaryResponse)
     * @param currency base request currency
     * @param amount base request amount
     * @return AmountResponseDTO card monetary response fields (DTO)
     */
    fun parse(
        response: ViscusMonetaryResponse,
        currency: Currency,
        amount: String
    ): AmountResponseDTO {
        // parse currency
        val responseCurrency = response.currency
        // Null and blank both fall back: a response currency of "" keeps the request currency. Any
        // non-blank value is parsed with parseAlphaOrCode.
        val resultCurrency = if(!responseCurrency.isNullOrBlank()) {
            Currency.parseAlphaOrCode(responseCurrency)
        } else {
            currency
        }
        // Unlike the currency, only null falls back here, so an empty amount string from the
        // response is still used. The one amount string feeds both the processed and the total
        // amount.
        val requestedAmount = response.amount ?: amount

        return AmountResponseDTO(
            ProcessedAmount.create(requestedAmount),
            TotalAmount.create(requestedAmount, resultCurrency)
        )
    }
}
